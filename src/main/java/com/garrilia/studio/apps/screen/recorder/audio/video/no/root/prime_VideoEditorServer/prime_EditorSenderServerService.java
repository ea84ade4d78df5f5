/*
 * onStartCommand sets up only once, keyed on server being null. It registers the stop receiver,
 * creates the notification channel on Android O and later, and starts the server on its own
 * thread. The main-thread handler shows the server address once message 101 arrives. stopServer
 * stops the server, withdraws the network announcement and stops the service, and onDestroy undoes
 * the receiver registration.
 */
package com.garrilia.studio.apps.screen.recorder.audio.video.no.root.prime_VideoEditorServer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.garrilia.studio.apps.screen.recorder.audio.video.no.root.R;

/**
 * Runs the file server that lets a device on the same network fetch the recordings and
 * screenshots, announces it on the network and shows a progress notification per transfer. The
 * "wifi_ap_stop" broadcast stops it.
 */
public class prime_EditorSenderServerService extends Service {

    /**
     * Used both to create the channel and by every notification, which on Android O and later must
     * name an existing channel.
     */
    private static final String CHANNEL_ID = "FileTransferId";

    SocketServer server;
    ServiceRegistry serviceRegistry;
    /**
     * Bound to the main looper so the Toast is made on the UI thread, whichever thread sends the
     * message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // 101: ServerStartTask started the server and announced it.
            if (message.what == 101 && server != null) {
                Toast.makeText(getApplicationContext(), "File server started: " + server.getUrl(), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * A single instance, so the receiver that is registered is the same one later unregistered.
     */
    private final BroadcastReceiver apStopReceiver = new ApStopReceiver(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (server == null) {
            registerReceiver(apStopReceiver, new IntentFilter("wifi_ap_stop"));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(CHANNEL_ID, "File transfer", NotificationManager.IMPORTANCE_LOW));
            }
            serviceRegistry = new ServiceRegistry();
            // Port 0 lets the system pick a free port, and getUrl reports it once the server runs.
            server = new SocketServer(0, new NotificationTransferListener(this));
            new Thread(new ServerStartTask(this)).start();
        }
        // If the process is killed, the system does not restart this service.
        return START_NOT_STICKY;
    }

    /**
     * One notification per peer and file, updated in place as the transfer goes on.
     */
    void showNotification(String ip, int percent, String text, String fileName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // setOnlyAlertOnce keeps the frequent progress updates from sounding or vibrating again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(fileName)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true);
        // The id comes from the peer and file name, so a later call for the same pair replaces its
        // notification, while another file or peer gets its own.
        notificationManager.notify((ip + fileName).hashCode(), builder.build());
    }

    void stopServer() {
        if (server != null) {
            server.stop();
        }
        if (serviceRegistry != null) {
            serviceRegistry.unregister();
        }
        // stopSelf leads to onDestroy, which unregisters the receiver and calls this again.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        if (server != null) {
            // Unregistered under the same server check that guarded its registration in
            // onStartCommand.
            unregisterReceiver(apStopReceiver);
            stopServer();
            server = null;
        }
        super.onDestroy();
    }

    /**
     * Announces the server on the local network (DNS-SD, "_http._tcp.") so that other devices
     * find its port.
     */
    class ServiceRegistry implements NsdManager.RegistrationListener {
        /**
         * Set only when registerService did not throw, since NsdManager throws when asked to
         * unregister a listener it does not know.
         */
        private boolean registered;

        void register(String name, int port) {
            NsdServiceInfo serviceInfo = new NsdServiceInfo();
            serviceInfo.setServiceName(name);
            serviceInfo.setServiceType("_http._tcp.");
            serviceInfo.setPort(port);
            try {
                ((NsdManager) getSystemService(NSD_SERVICE)).registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, this);
                registered = true;
            } catch (RuntimeException e) {
                // Without the announcement the server still answers on its address.
                e.printStackTrace();
            }
        }

        void unregister() {
            if (registered) {
                // Cleared first, so a second unregister call does nothing.
                registered = false;
                ((NsdManager) getSystemService(NSD_SERVICE)).unregisterService(this);
            }
        }

        @Override
        public void onServiceRegistered(NsdServiceInfo serviceInfo) {
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
        }
    }
}
