package com.torrabex.trmsg.utils.retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torrabex.trmsg.application.TRMSG_Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HTTPHelperTest {

    @Test
    public void replyReachesTheListenerAsTextWithTheVeryRequestTypeGiven() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final List<String> requests = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Socket socket = server.accept()) {
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\nConnection: close\r\n\r\n<ok/>".getBytes("UTF-8"));
                } catch (Exception e) {
                    requests.add(e.toString());
                }
            }
        }).start();
        TRMSG_Application.getInstance().getSP().putStringValue("KEY_IP_ADDRESS", "127.0.0.1");
        TRMSG_Application.getInstance().getSP().putStringValue("key_ip_port", String.valueOf(server.getLocalPort()));
        HTTPHelper http = HTTPHelper.getInstance(TRMSG_Application.getInstance());
        http.changeNetIp();

        final String requestType = new String("Users.Login[ACK]");
        final List<String> calls = new ArrayList<>();
        http.getLoginInfo("1001", "pw", requestType, "m", new ResultSubscriber.OnResultListener() {
            public void onStart(String type) {
                calls.add("start " + (type == requestType));
            }

            public void onCompleted(String type) {
                calls.add("completed " + (type == requestType));
            }

            public void onError(String type) {
                calls.add("error");
            }

            public void onNext(String response, String type) {
                calls.add(response + " " + (type == requestType));
            }
        });
        for (int i = 0; i < 100 && calls.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.close();
        assertEquals(Arrays.asList("start true", "<ok/> true", "completed true"), calls);
        assertEquals(Arrays.asList("GET /webservice/UserLogin.php?userids=1001&PWD=pw&ClientType=4&MobileID=m HTTP/1.1"), requests);
    }
}
