/*
 * Wraps a Smack XMPP TCP connection that logs in anonymously or with a registered account, passes
 * one-to-one and group room message bodies to listeners on the Handler's thread, and sends plain
 * chat messages. Each connect or registerAndConnect first closes the current connection and stores
 * a fresh one in the connection field under the BLOCK lock. The network work then runs on a new
 * thread, and isReplaced stops that thread if a newer call or onDestroy took over meanwhile.
 * Anonymous connects retry one second after a failure and start over when the link closes on
 * error, reusing the same after-login callback; this is how connectRoom joins its room again.
 * After onDestroy, connect and connectRoom start nothing, and a message that arrives while its
 * listener is null is dropped.
 */
package com.jalridex.lib;

import android.os.Handler;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.ChatMessageListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

/**
 * Implements ChatMessageListener itself so that addChatListener can attach this instance to each
 * chat; its processMessage is the one-to-one delivery path.
 */
public class OlisXmpp implements ChatMessageListener {
    private String ServiceName = "";
    private String SOCKET_URL = "";
    private int SOCKET_PORT = 5222;
    /**
     * mOnMsgListener gets one-to-one chat bodies and mOnRoomMsgListener gets group room bodies;
     * either may be null, and then those messages are discarded.
     */
    private OnMsgListener mOnMsgListener, mOnRoomMsgListener;
    /**
     * Bound to the Looper of the thread that builds this object; listener callbacks and connect
     * retries run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Replaced on every connect and registerAndConnect; background threads compare their own
     * instance with it to learn whether they were superseded.
     */
    private XMPPTCPConnection connection;
    /**
     * Lock held while connection is swapped, closed, checked by isReplaced, or used to join a room
     * or send a message.
     */
    private final Object BLOCK = new Object();
    /**
     * Starts true and is only cleared by onDestroy, after which connect does nothing and
     * isReplaced closes any connection that is still starting up.
     */
    private final AtomicBoolean isRunning = new AtomicBoolean(true);

    public OlisXmpp(String ServiceName, String SOCKET_URL, int SOCKET_PORT) {
        this.ServiceName = ServiceName;
        this.SOCKET_URL = SOCKET_URL;
        this.SOCKET_PORT = SOCKET_PORT;
    }

    /**
     * Returns this so both setters can be chained after the constructor.
     */
    public OlisXmpp setOnMsgListener(OnMsgListener mOnMsgListener) {
        this.mOnMsgListener = mOnMsgListener;
        return this;
    }

    public OlisXmpp setOnRoomMsgListener(OnMsgListener mOnRoomMsgListener) {
        this.mOnRoomMsgListener = mOnRoomMsgListener;
        return this;
    }

    /**
     * Anonymous connect with no action after login.
     */
    public void connect() {
        connect(null);
    }

    public void connectRoom(final String name) {
        // The callback runs from the authenticated event, which also fires after the
        // error-triggered reconnects, so every fresh session joins the room again.
        connect(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the connection again under BLOCK, because a newer connect may have closed
                // it between authentication and this call.
                synchronized (BLOCK) {
                    if (isConnected()) {
                        try {
                            MultiUserChat mMultiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(name);
                            // The isJoined check stops a repeated authentication on the same
                            // connection from joining twice and adding a second message listener.
                            if (mMultiUserChat != null && !mMultiUserChat.isJoined()) {
                                // The connection ID is used as the nickname in the room, so the
                                // nickname differs for each new connection.
                                mMultiUserChat.join(connection.getConnectionID());
                                mMultiUserChat.addMessageListener(new MessageListener() {
                                    @Override
                                    public void processMessage(final Message message) {
                                        if (mOnRoomMsgListener != null && handler != null) {
                                            // Posting moves the listener call off the connection's
                                            // thread onto the handler's thread.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mOnRoomMsgListener.OnMsg(message.getBody());
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // A failed join is only logged; nothing retries it until the next
                            // authentication.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds and installs the new connection synchronously under BLOCK, then connects, logs in
     * anonymously and attaches the chat listener on a new thread, so the caller returns at once.
     */
    private void connect(final View.OnClickListener listener) {
        synchronized (BLOCK) {
            if (isRunning.get()) {
                disconnect();
                // Assigned to the field before the thread starts, so a later call and isReplaced
                // both see it as the current connection.
                final XMPPTCPConnection newConnection = connection = new XMPPTCPConnection(getConnectionConfig());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            newConnection.addConnectionListener(new ConnectionListener() {
                                @Override
                                public void connected(XMPPConnection connection) {

                                }

                                @Override
                                public void authenticated(XMPPConnection connection, boolean resumed) {
                                    // The listener is null for a plain connect; for connectRoom it
                                    // joins the room.
                                    if (listener != null) {
                                        listener.onClick(null);
                                    }

                                }

                                @Override
                                public void connectionClosed() {

                                }

                                @Override
                                public void connectionClosedOnError(Exception e) {
                                    // Starts over with a brand-new connection and the same
                                    // after-login callback.
                                    connect(listener);
                                }

                                @Override
                                public void reconnectionSuccessful() {

                                }

                                @Override
                                public void reconnectingIn(int seconds) {

                                }

                                @Override
                                public void reconnectionFailed(Exception e) {

                                }
                            });
                            newConnection.connect();
                            // If this connection was superseded while connecting, isReplaced has
                            // already closed it and login is skipped.
                            if (isReplaced(newConnection)) return;
                            newConnection.loginAnonymously();
                            addChatListener();
                        } catch (Exception e) {
                            e.printStackTrace();

                            // Any failure in connect or login schedules a complete new attempt
                            // 1000 ms later on the handler; connect checks isRunning, so the
                            // retries stop after onDestroy.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connect(listener);
                                }
                            }, 1000);
                        }
                    }
                }).start();
            }
        }
    }

    private XMPPTCPConnectionConfiguration getConnectionConfig() {
        XMPPTCPConnectionConfiguration.Builder config = XMPPTCPConnectionConfiguration.builder();
        // TLS is required, so a server that cannot offer it makes connect fail and go down the
        // retry path.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);

        config.setServiceName(ServiceName);
        config.setHost(SOCKET_URL);
        config.setPort(SOCKET_PORT);
        return config.build();
    }

    private void addChatListener() {
        // Uses the ChatManager of the connection currently in the field, so each chat created on
        // it, incoming or local, passes its messages to processMessage.
        ChatManager.getInstanceFor(connection).addChatListener(new ChatManagerListener() {
            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                chat.addMessageListener(OlisXmpp.this);
            }
        });
    }

    /**
     * Connects on a new thread, tries to create the account, then logs in with the same
     * credentials; unlike connect, it does not check isRunning and it neither retries nor
     * reconnects on failure.
     */
    public void registerAndConnect(final String username, final String password) {
        synchronized (BLOCK) {
            disconnect();
            final XMPPTCPConnection newConnection = connection = new XMPPTCPConnection(getConnectionConfig());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        newConnection.connect();
                        if (isReplaced(newConnection)) return;
                        try {
                            // A failed account creation, for example when the account already
                            // exists, is only logged, so the login is still tried.
                            AccountManager.getInstance(newConnection).createAccount(username, password);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        newConnection.login(username, password);
                        addChatListener();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Clears isRunning before disconnecting, so pending retries and threads that are still
     * connecting stop instead of building a new connection.
     */
    public void onDestroy() {
        synchronized (BLOCK) {
            isRunning.set(false);
            disconnect();
        }
    }

    public void disconnect() {
        synchronized (BLOCK) {
            // Does nothing when there is no connection or it is already closed; the field keeps
            // the closed instance.
            if (isConnected()) {
                connection.disconnect();
            }
        }
    }

    // a connection that a later connect or onDestroy replaced while it was connecting is closed here
    private boolean isReplaced(XMPPTCPConnection startedConnection) {
        synchronized (BLOCK) {
            if (connection == startedConnection && isRunning.get()) return false;
            startedConnection.disconnect();
            return true;
        }
    }

    public boolean isConnected() {
        // Reads the field without BLOCK; returns false before the first connect.
        return connection != null && connection.isConnected();
    }

    /**
     * Opens a new chat with the account on each call and sends only when connected, otherwise the
     * message is silently dropped.
     */
    public void sendMessageToAccount(String account, String message) {
        synchronized (BLOCK) {
            if (isConnected()) {
                try {
                    Message msg = new Message();
                    msg.setBody(message);
                    // This empty listener does nothing; replies on the chat reach mOnMsgListener
                    // through the listener that addChatListener attaches.
                    ChatManager.getInstanceFor(connection).createChat(account, new ChatMessageListener() {
                        @Override
                        public void processMessage(Chat chat, Message message) {

                        }
                    }).sendMessage(msg);
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void processMessage(Chat chat, final Message message) {
        if (mOnMsgListener != null && handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mOnMsgListener.OnMsg(message.getBody());
                }
            });
        }
    }

    public interface OnMsgListener {
        void OnMsg(String msg);
    }
}
