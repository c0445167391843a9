package runnables;

import android.os.Bundle;

import app.web.NativeBridge;

import camera.ContextAction;

import json.JsonResponse;

import tasks.Task;
import tasks.TaskCompleteListener;

/**
 * Mode 21 tells the page the update check's result, mode 18 hands a successful task's result to
 * its listener, mode 10 prepares the camera provider.
 */
public final class TaskListener implements TaskCompleteListener {
    public final int mode;
    public final Object target;

    public TaskListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        ((TaskListener) target).invoke(task.getResult());
    }

    public final Object invoke(Object result) {
        switch (this.mode) {
            case 10:
                return ((ContextAction) target).invoke(result);
            default:
                // Update availability 2 means an update is available.
                JsonResponse response = new JsonResponse("ok", "");
                response.addField(((Bundle) result).getInt("update_availability") == 2, "isUpdateAvailable");
                ((NativeBridge) target).triggerJsEvent("IsUpdateAvailable", response.toJsonString());
                return null;
        }
    }
}
