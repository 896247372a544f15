/*
 * Stand-in for JSR-120 (Wireless Messaging API), which no registry serves: only what the game's
 * SmsSender uses.
 */
package javax.wireless.messaging;

public interface Message {
}
