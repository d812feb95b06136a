/*
 * Runs as the Android service that starts the app process. On the first onCreate in a process, it
 * builds the process-wide BA and invokes main.initializeProcessGlobals by reflection. It then
 * raises service_create, which copies the bundled medicalbook.db from assets into internal storage
 * when it is absent and opens it through the static _sqlcipher handle. That handle is shared with
 * other modules such as sach_yeu_thich. Start commands are either handled at once or queued until
 * layouts finish, and in both cases they end in service_start, which stops automatic foreground
 * mode. The nested receiver forwards each broadcast to this service.
 */
package caltara.medicalbook;

import android.app.Service;

import anywheresoftware.b4a.objects.sqlcipher.SQLCipher;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends Service{

    public static class starter_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            BA.LogInfo("** Receiver (starter) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, starter.class);
            // The received intent travels as the b4a_internal_intent extra. A null intent is
            // forwarded without that extra.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
                    (context, in, true, BA.class);
        }

    }
    static starter mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;

     public static String cipherPassword = "";
    public static fileprovider _fileprovider;
    public static SQLCipher _sqlcipher;
     public static RuntimePermissions _runtimepermissions;
    public Common __c = null;
    public main _main = null;
    public dbutils _dbutils = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;

    public static Class<?> getObject() {
        return starter.class;
    }

	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent =  this;
        // processBA is static, so the initialisation below happens once per process, while the
        // ServiceHelper is recreated on every onCreate.
        if (processBA == null) {
            processBA = new BA(this, null, null, "caltara.medicalbook", "caltara.medicalbook.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "caltara.medicalbook.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
   @Override
   public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
	   // When StarterHelper does not accept the start immediately, a queued runnable raises
	   // service_create again, then runs handleStart, and finally removes itself from the wait
	   // list.
	   if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
		   public void run() {
			   handleStart(intent);
		   }}))
		   ;
	   else {
		   ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
			   public void run() {
				   processBA.setActivityPaused(false);
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
				   handleStart(intent);
				   ServiceHelper.StarterHelper.removeWaitForLayout();
			   }
		   });
	   }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to restart the service after it is killed unless new
		// start intents are pending.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
    }
    private void handleStart(android.content.Intent intent) {
    	 BA.LogInfo("** Service (starter) Start **");
    	// If service_start is missing, nothing is raised. If it takes a parameter, it receives the
    	// start intent wrapped by StarterHelper.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Only logs; the process-wide BA and the open database are left as they are.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Must run before service_create, because it creates the _sqlcipher object and cipherPassword that
 * service_create uses.
 */
public static String  _process_globals() throws Exception{
_fileprovider = new caltara.medicalbook.fileprovider();
_sqlcipher = new SQLCipher();
// The password comes from main.decodeString and is passed to both SQLCipher Initialize calls in
// service_create.
cipherPassword = main.decodeString(new byte[]{}, (int) (862595));
_runtimepermissions = new anywheresoftware.b4a.objects.RuntimePermissions();
return "";
}
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
// Returning true leaves uncaught exceptions to the default handler.
return true;
}
public static String  _service_create() throws Exception{
_fileprovider._initialize(processBA);
// Copy the bundled database on first run, then open it in both cases.
if (Common.File.Exists(Common.File.getDirInternal(),"medicalbook.db")==Common.False) { 
Common.File.Copy(Common.File.getDirAssets(),"medicalbook.db",Common.File.getDirInternal(),"medicalbook.db");
// The True argument lets Initialize create the file if needed. Both branches open the same
// internal-storage path.
_sqlcipher.Initialize(Common.File.getDirInternal(),"medicalbook.db",Common.True,cipherPassword,"");
 }else {
_sqlcipher.Initialize(Common.File.getDirInternal(),"medicalbook.db",Common.True,cipherPassword,"");
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// mostCurrent was set in onCreate, which runs before any start command reaches this sub.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
}
