/*
 * Hosts the app's web front end in a WebView and wires it to native services. onCreate does all
 * setup in one pass: it hides the action bar, requests missing runtime permissions, builds
 * CipherState, deeplink and messaging state, and configures swipe-to-refresh and the WebView. It
 * then routes asset requests through a ResourceInterceptor, exposes a JavaScript bridge, loads the
 * start page, passes any incoming deeplink to the page, registers one FCM receiver and, from
 * Android 13, asks for notification permission. onDestroy unregisters that receiver, and back-key
 * presses go to the page as JavaScript events.
 */
package com.midenex.webview;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.result.contract.ActivityResultContract;

import app.activity.ActivityBroadcastReceiver;
import app.activity.CompatActivity;
import app.activity.WindowActionBar;
import app.bridge.ResourceInterceptor;
import app.broadcast.BroadcastHub;
import app.broadcast.ReceiverEntry;
import app.callbacks.ErrorHandler;
import app.compat.PermissionRequester;
import content.ContextHelper;
import app.messaging.ComponentHolder;
import app.messaging.DeepLinkRouter;
import app.results.ResultLauncher;
import app.security.CipherState;
import app.update.UpdateComponent;
import app.update.UpdateComponentRegistry;
import app.update.UpdateModule;
import app.util.ObjectPair;
import app.web.AppWebViewClient;
import app.web.NativeBridge;
import app.webview.handlers.ActivityUri;
import app.webview.handlers.NoOpScrollListener;
import app.webview.handlers.ScrollToggleListener;
import app.webview.handlers.TokenResultHandler;
import app.webview.handlers.WebDownloadListener;
import app.webview.routing.AssetRoute;
import app.webview.routing.WebAssetHandler;

import com.midenex.webview.service.MyFirebaseMessagingService;
import com.midenex.webview.service.webview.CustomSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends CompatActivity {
    public DeepLinkRouter deepLinkRouter;
    /**
     * Both this field and rootActivity are set to this in onCreate and are null before it runs.
     */
    public MainActivity mainActivity;
    public ComponentHolder messagingRegistry;
    public NativeBridge jsBridge;
    public CipherState cipherState;
    public MainActivity rootActivity;
    public CustomSwipeRefreshLayout swipeRefresh;
    public WebView webView;
    public ClipboardManager clipboardManager;
    public AppWebViewClient webViewClient;

    /**
     * Created as a field initializer, so the launcher exists before onCreate. It is launched only
     * from the notification-permission check at the end of onCreate.
     */
    public final ResultLauncher notificationPermissionLauncher = registerForResult(new ActivityResultContract(2), new ErrorHandler(26));

    /**
     * Its result is delivered to a TokenResultHandler bound to this activity.
     */
    public final ResultLauncher fileChooserLauncher = registerForResult(new ActivityResultContract(3), new TokenResultHandler(this));

    /**
     * This exact instance is registered in onCreate and matched by identity in onDestroy, so it
     * must not be replaced between the two.
     */
    public final ActivityBroadcastReceiver fcmBroadcastReceiver = new ActivityBroadcastReceiver(3, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which would otherwise return null for
        // swipeToRefresh and web.
        setContentView(R.layout.activity_main);

        // Hide the action bar
        WindowActionBar actionBar = getCompatActionBar();
        // Throws NullPointerException if the window provides no action bar.
        Objects.requireNonNull(actionBar);
        // Only acts when the bar is still visible, so repeated creation does not trigger a
        // redundant visibility update.
        if (!actionBar.hidden) {
            actionBar.hidden = true;
            actionBar.updateVisibility(false);
        }

        mainActivity = this;
        rootActivity = this;

        // Clipboard manager for copy/paste
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Request permissions
        String[] appPermission = {Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE};

        List<String> requestPermission = new ArrayList<>();

        for (String permission : appPermission) {
            // Only the missing permissions are requested. INTERNET, ACCESS_NETWORK_STATE and
            // VIBRATE are install-time permissions, so mostly only CAMERA remains.
            if (ContextHelper.checkSelfPermission(mainActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermission.add(permission);
            }
        }

        // Copies the missing permissions into the array form the request call takes.
        String[] permissions = new String[requestPermission.size()];
        for (int i = 0; i < requestPermission.size(); i++) {
            permissions[i] = requestPermission.get(i);
        }

        int PERMISSIONS_REQUEST_CODE = 1023;
        // Skips the request when nothing is missing. Example: if all four are granted, the array
        // has length 0 and no dialog appears.
        if (permissions.length != 0) {
            PermissionRequester.requestPermissions(mainActivity, permissions, PERMISSIONS_REQUEST_CODE);
        }

        cipherState = new CipherState(this);

        // Initialize Deeplink Router
        deepLinkRouter = new DeepLinkRouter();

        // Initialize Messaging Registry
        ComponentHolder messenger = new ComponentHolder(0);
        UpdateComponent updateComponent;
        // Lazily create the shared component once per process
        synchronized (UpdateComponentRegistry.class) {
            // Checking inside the class lock stops two activities from both creating the
            // component. Later activities reuse the stored one.
            if (UpdateComponentRegistry.instance == null) {
                Context applicationContext = getApplicationContext();
                // Falls back to the activity itself when no application context is available.
                UpdateModule module = new UpdateModule(applicationContext == null ? this : applicationContext, false);
                UpdateComponentRegistry.instance = new UpdateComponent(module);
            }
            updateComponent = UpdateComponentRegistry.instance;
        }
        // The messaging registry holds whatever the component's manager provider returns at this
        // point.
        messenger.value = updateComponent.managerProvider.get();
        messagingRegistry = messenger;

        // Initialize FCM Messaging Service
        new MyFirebaseMessagingService();

        // SwipeToRefresh Component
        swipeRefresh = findViewById(R.id.swipeToRefresh);
        // Pull-to-refresh gestures are handled by a TokenResultHandler bound to this activity.
        swipeRefresh.setOnRefreshListener(new TokenResultHandler(this));

        swipeRefresh.getViewTreeObserver().removeOnScrollChangedListener(new NoOpScrollListener());
        // The listener is bound to this activity and runs on every scroll change in the refresh
        // layout's view tree.
        swipeRefresh.getViewTreeObserver().addOnScrollChangedListener(new ScrollToggleListener(this));

        // WebView settings
        webView = findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowContentAccess(true);
        // JavaScript must be on for the Android bridge added below to be callable from the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        // Enables the page's localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setAllowFileAccess(true);

        // Remote debugging of web contents is on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Initialize Asset Loader
        ArrayList<ObjectPair> routeEntries = new ArrayList<>();
        // Create the handler needed by the route
        WebAssetHandler webHandler = new WebAssetHandler(mainActivity);
        // Add the single route
        routeEntries.add(new ObjectPair("/", webHandler));

        ArrayList<AssetRoute> webAppRoutes = new ArrayList<>();
        for (ObjectPair routeEntry : routeEntries) {
            String domain = (String) routeEntry.first;
            WebAssetHandler handler = (WebAssetHandler) routeEntry.second;
            AssetRoute route = new AssetRoute(domain, handler);
            webAppRoutes.add(route);
        }
        // The interceptor receives every validated route, and the WebView client is built from it
        // next.
        ResourceInterceptor assetLoader = new ResourceInterceptor(12, webAppRoutes);

        // WebView Client
        webViewClient = new AppWebViewClient(assetLoader);

        // Attach WebView client and download listener
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new WebDownloadListener(this));

        // WebView and Javascript Bridge
        jsBridge = new NativeBridge();
        // Set before the bridge is exposed, so page calls can reach this activity.
        jsBridge.activity = mainActivity;
        // Exposes the bridge to page scripts as the global object Android.
        webView.addJavascriptInterface(jsBridge, "Android");
        webView.loadUrl("https://app.sample-wallet.example");

        Intent receivedIntent = getIntent();
        Uri receivedDeeplink = receivedIntent.getData();

        // Only data URIs that begin with the app's own deeplink scheme are handled. Launches
        // without data give null and are skipped.
        if (receivedDeeplink != null && receivedDeeplink.toString().startsWith("samplewallet://")) {

            // If the client reports deeplinks as handled, the event fires at once. Otherwise it is
            // queued as an ActivityUri in the client's pendingDeepLinks.
            if (webViewClient.deepLinksHandled) {
                jsBridge.triggerJsEvent("deeplink", receivedDeeplink.toString());
            } else {
                // Deliver the deeplink once the page is ready
                ActivityUri deeplinkRequest = new ActivityUri(this, receivedDeeplink);
                webViewClient.pendingDeepLinks.add(deeplinkRequest);
            }
        }

        // FCM
        BroadcastHub.getInstance(mainActivity).register(new IntentFilter("FCM_Token"), fcmBroadcastReceiver);
        // One receiver serves both the token and the message actions, and onDestroy removes it
        // from both.
        BroadcastHub.getInstance(mainActivity).register(new IntentFilter("FCM_Message"), fcmBroadcastReceiver);

        // Permission request
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextHelper.checkSelfPermission(mainActivity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Requests only when no rationale is due, so after an earlier denial that calls
                // for a rationale, no prompt is shown.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Removes the receiver from the hub's receiver map and from its per-action lists while
        // holding the receiverEntries lock.
        super.onDestroy();
        // Unregister the FCM receiver from every action it was registered for
        BroadcastHub hub = BroadcastHub.getInstance(this);
        synchronized (hub.receiverEntries) {
            ArrayList<ReceiverEntry> entries = hub.receiverEntries.remove(fcmBroadcastReceiver);
            if (entries != null) {
                for (int i = entries.size() - 1; i >= 0; i--) {
                    ReceiverEntry entry = entries.get(i);
                    // Marks each entry dead so that an entry still held elsewhere is no longer
                    // acted on.
                    entry.dead = true;
                    for (int j = 0; j < entry.filter.countActions(); j++) {
                        String action = entry.filter.getAction(j);
                        ArrayList<ReceiverEntry> actionEntries = hub.actionEntries.get(action);
                        if (actionEntries != null) {
                            // Walks backward so that remove(k) does not shift an unvisited element
                            // into an index already passed.
                            for (int k = actionEntries.size() - 1; k >= 0; k--) {
                                ReceiverEntry actionEntry = actionEntries.get(k);
                                if (actionEntry.receiver == fcmBroadcastReceiver) {
                                    actionEntry.dead = true;
                                    actionEntries.remove(k);
                                }
                            }
                            // Drops the action key once its list is empty. Example: after
                            // onCreate, FCM_Token and FCM_Message each hold one entry for this
                            // receiver, and both keys are removed here.
                            if (actionEntries.size() <= 0) {
                                hub.actionEntries.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Does not call super, so Back never closes the activity here; the page decides what
        // happens.
        jsBridge.triggerJsEvent("backButton", null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back button is forwarded to the web page
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            jsBridge.triggerJsEvent("backButton", null);
            // Returning true consumes the key, so the default handling in super does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes every key release, whatever the key, without passing it to super.
        return true;
    }
}
