/*
 * Process-wide helper that starts and binds SocketMessageService and reports whether its socket is
 * connected. startService both starts the service and binds it with an intent whose action is the
 * service class name, which is the action the service's onBind accepts. When the bind completes,
 * the inner connection callback stores the returned binder as a ConnectionStatus. isConnected
 * queries that binder until stop unbinds, stops the service and clears it.
 */
package com.example.myapplication.ws.message;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.ConfigHolder;
import com.example.myapplication.ws.connection.ConnectionStatus;

public class SocketServiceManager {

    private static final String TAG = "a";

    private static SocketServiceManager instance;

    /**
     * The context passed on the first getInstance call is kept for the life of the process, and
     * later arguments are ignored.
     */
    private final Context context;

    private final ConfigHolder.Builder helper;
    private ServiceConnectionImpl connection;
    /**
     * Null until onServiceConnected runs and again after stop, and isConnected reports false in
     * both cases.
     */
    private ConnectionStatus binder;

    private SocketServiceManager(Context context) {
        this.connection = new ServiceConnectionImpl(this);
        this.context = context;
        this.helper = new ConfigHolder.Builder();
    }

    /**
     * Double-checked creation, so concurrent first calls build a single manager.
     */
    public static SocketServiceManager getInstance(Context context) {
        if (instance == null)
            synchronized (SocketServiceManager.class) {
                if (instance == null)
                    instance = new SocketServiceManager(context);
            }
        return instance;
    }

    /**
     * Returns bindService's result, which is false when the bind could not be made. The service
     * may still be running from startService.
     */
    public boolean startService() {
        Intent service = new Intent();
        service.setAction(SocketMessageService.class.getName());
        service.setPackage(context.getPackageName());
        context.startService(service);
        return context.bindService(service, connection, 1);
    }

    public final void stop() {
        try {
            // Unbinds whenever a connection exists; stopService runs either way.
            if (connection != null) {
                try {
                    // unbindService throws IllegalArgumentException when this connection is not
                    // bound, for example when stop runs twice. It is caught so the service is
                    // still stopped.
                    context.unbindService(connection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            Intent service = new Intent(SocketMessageService.class.getName());
            service.setPackage(context.getPackageName());
            context.stopService(service);
            binder = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean isConnected() {
        return binder != null && binder.isConnected();
    }

    private static class ServiceConnectionImpl implements ServiceConnection {

        private final SocketServiceManager manager;

        ServiceConnectionImpl(SocketServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Logger.debug(TAG, " SocketService onServiceConnected() !!!");
            // The cast relies on the service living in this process, because the binder is the
            // service's own ServiceBinder object.
            manager.binder = (ConnectionStatus) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Logger.debug(TAG, " SocketService onServiceDisconnected() !!!");
        }
    }

}
