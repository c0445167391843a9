package util;

import camera.CameraProviderFuture;

import requests.ProviderRequest;

/**
 * Stand-in for AndroidX's CallbackToFutureAdapter.getFuture.
 */
public final class UseCaseType {
    public static CameraProviderFuture getFuture(ProviderRequest request) {
        CameraProviderFuture future = new CameraProviderFuture();
        // Tag dropped; CallbackToFutureAdapter keeps it.
        request.attachCompleter(future);
        return future;
    }
}
