/*
 * Shows a camera preview screen for QR capture under a toolbar styled from static settings.
 * onCreate hides the compat action bar and styles the layout's toolbar from theme and the two
 * optional color strings. It then fills the hint text from promptMessage, creates a single-thread
 * executor and calls startCamera. startCamera reuses or creates the camera provider's shared
 * initialization future, chains a transform onto it, and registers a ScriptRunnable to run on the
 * main thread once the result is ready. The static fields are read only in onCreate, so later
 * changes do not restyle a screen that is already open.
 */
package com.midenex.webview.activities;

import futures.CharacteristicsReader;
import futures.ProviderFuture;

import runnables.ScriptRunnable;
import runnables.TaskListener;

import listeners.NavigationClickListener;

import executors.ExecutorFactory;

import camera.CameraProviderFuture;
import camera.ContextAction;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.midenex.webview.R;

import requests.ProviderRequest;

import scheduling.TaskExecutor;

import app.bridge.ResourceInterceptor;

import app.activity.WindowActionBar;
import app.activity.CompatActivity;

import util.UseCaseType;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import capture.CameraInitializer;

import content.ContextHelper;

public class QrCodeCaptureActivity extends CompatActivity {
    /**
     * These fields are shared by all instances. theme matches only "dark" or "light"; any other
     * value keeps the toolbar's layout defaults unless the color fields are set.
     */
    public static String title = "Scan QR Code";
    public static String toolbarTitleColor;
    public static String toolbarBackgroundColor;
    public static String promptMessage = "";
    public static String theme = "dark";
    public PreviewView previewView;
    public ExecutorService cameraExecutor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_capture);

        WindowActionBar actionBar = getCompatActionBar();
        Objects.requireNonNull(actionBar);
        // The flag makes updateVisibility(false) run only once per action bar.
        if (!actionBar.hidden) {
            actionBar.hidden = true;
            actionBar.updateVisibility(false);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(4, this));
        toolbar.setTitle(title);

        if ("dark".equals(theme)) {
            toolbar.setBackgroundColor(Color.parseColor("#211D2B"));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24_dark);
        } else if ("light".equals(theme)) {
            toolbar.setBackgroundColor(Color.parseColor("#F4F4F5"));
            toolbar.setTitleTextColor(Color.parseColor("#0E0C12"));
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24_light);
        }

        // This runs after the theme, so a set title color wins over either theme. It also swaps in
        // the dark back arrow and tints it with the same color using SRC_ATOP. Color.parseColor
        // throws IllegalArgumentException on a string it cannot parse.
        if (toolbarTitleColor != null) {
            int color = Color.parseColor(toolbarTitleColor);
            toolbar.setTitleTextColor(color);
            toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24_dark);
            Drawable unwrappedDrawable = toolbar.getNavigationIcon();
            Objects.requireNonNull(unwrappedDrawable);
            unwrappedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        // A set background color likewise overrides the theme's background.
        if (toolbarBackgroundColor != null) {
            toolbar.setBackgroundColor(Color.parseColor(toolbarBackgroundColor));
        }

        previewView = findViewById(R.id.previewView);
        // Single background thread for camera work, shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor();

        TextView textViewHintText = findViewById(R.id.textViewHintText);
        textViewHintText.setText(promptMessage);

        startCamera();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; shutdown lets tasks already queued finish but accepts no new
        // ones.
        cameraExecutor.shutdown();
    }

    private void startCamera() {
        ProcessCameraProvider cameraProvider = ProcessCameraProvider.instance;
        CameraProviderFuture providerFuture;
        // The provider future is created once and shared under the provider's lock.
        synchronized (cameraProvider.lock) {
            providerFuture = cameraProvider.cameraXInitializeFuture;
            if (providerFuture == null) {
                // Only the first caller builds the initializer with its own context; every later
                // call gets the same stored future from the provider.
                CameraInitializer initializer = new CameraInitializer(this);
                providerFuture = UseCaseType.getFuture(new ProviderRequest(cameraProvider, 8, initializer));
                cameraProvider.cameraXInitializeFuture = providerFuture;
            }
        }

        ContextAction action = new ContextAction(1, this);
        TaskListener listener = new TaskListener(10, action);
        TaskExecutor executor = ExecutorFactory.create();

        // The transform runs through the ResourceInterceptor wrapper on the executor from
        // ExecutorFactory. Its resulting future is the one the listener below observes.
        ProviderFuture future = CharacteristicsReader.transform(providerFuture, new ResourceInterceptor(1, listener), executor);

        // The ScriptRunnable receives the activity and the transformed future, and it is run on
        // the main thread's executor when that future completes.
        future.addListener(new ScriptRunnable(this, 26, future), ContextHelper.getMainExecutor(this));
    }
}
