// Stand-in for the B4A runtime's ServiceHelper and StarterHelper: starting the Starter service and
// running what waits for it once it is created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** A new process: its starter has not been created yet. */
    public static void init() {
        StarterHelper.starterCreated = false;
    }

    public void StopAutomaticForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    public static class StarterHelper {
        static boolean starterCreated;
        private static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        /** Runs whenReady now if the starter exists; else starts it and runs whenReady once it is created. */
        public static boolean startFromActivity(Activity activity, Runnable whenReady) throws ClassNotFoundException {
            if (starterCreated) {
                whenReady.run();
                return true;
            }
            addWaitForLayout(whenReady);
            activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
            return false;
        }

        public static void runWaitForLayouts() {
            starterCreated = true;
            ArrayList<Runnable> ready = new ArrayList<>(waitForLayouts);
            waitForLayouts.clear();
            for (Runnable r : ready) {
                r.run();
            }
        }

        public static void addWaitForLayout(Runnable r) {
            waitForLayouts.add(r);
        }

        public static void removeWaitForLayout() {
            if (!waitForLayouts.isEmpty()) {
                waitForLayouts.remove(0);
            }
        }

        /** The starter is created before any start command reaches it: the start is handled now. */
        public static boolean onStartCommand(BA processBA, Runnable handleStart) {
            if (processBA == null) {
                return false;
            }
            handleStart.run();
            return true;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA ba) {
            return AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent);
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> baClass) {
            context.startService(intent);
        }
    }
}
