/*
 * Marker type for result models, making them Serializable.
 */
package com.torrabex.trmsg.utils.retrofit;

import java.io.Serializable;

public interface IModel extends Serializable {
}
