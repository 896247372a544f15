package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

/**
 * SMS Sender
 */
public final class SmsSender implements Runnable {
    
    private String address;
    private String text;
    private Callback onSuccess;
    private Callback onFailure;
    
    private SmsSender(String text, String address, Callback onSuccess, Callback onFailure) {
        this.text = text;
        this.address = address;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    private void startThread() {
        new Thread(this).start();
    }

    public final void run() {
      StringBuffer url = new StringBuffer("sms://").append(address);
      MessageConnection conn = null;

      try {
        conn = (MessageConnection) Connector.open(url.toString());

        TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
        msg.setAddress(url.toString());
        msg.setPayloadText(text);
        conn.send(msg);
        
        // A throw from onSuccess is caught below and followed by onFailure.
        if (onSuccess != null) {
          onSuccess.execute();
        }
      } catch (Throwable ex) {
        ex.printStackTrace();
        
        if (onFailure != null) {
          onFailure.execute();
        }
      } finally {
        // The connection is closed whether or not the send succeeded; a failure while closing is
        // only printed.
        try {
          if (conn != null) {
            conn.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    public static void send(String text, String address, Callback onSuccess, Callback onFailure) {
        new SmsSender(text, address, onSuccess, onFailure).startThread();
    }
}
