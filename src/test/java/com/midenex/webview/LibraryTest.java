/*
 * Exercises small library pieces with no page involved. One test applies notification styles to a
 * NotificationBuilderHolder; the other covers runtime helpers for function arity checks, array
 * iteration and callable references. Every style is applied to a fresh builder from builder(), so
 * earlier styles cannot leak into a later check.
 */
package com.midenex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.graphics.drawable.IconCompat;

import app.compat.BigPictureNotificationStyle;
import app.compat.BigTextNotificationStyle;
import app.compat.NotificationBuilder;
import app.lambdas.Arity1Function;
import app.lambdas.Arity2Function;
import app.runtime.ArrayIterator;
import app.runtime.CallableReference;
import app.runtime.ClassHandle;
import app.runtime.ClassReferenceFallback;
import app.runtime.Lambda;
import app.runtime.TypeIntrinsics;

import java.util.NoSuchElementException;

import notification.NotificationBuilderHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * A Lambda of arity 1 that also implements Arity1Function, so the arity check passes at 1 and
     * fails at 2.
     */
    static final class Doubler extends Lambda implements Arity1Function {
        Doubler() {
            super(1);
        }
    }

    /**
     * A callable reference to String.length with a null receiver. Only the top-level flag varies,
     * and it decides what getReflected returns.
     */
    static final class Reference extends CallableReference {
        Reference(boolean isTopLevel) {
            super(null, String.class, "length", "length()I", isTopLevel);
        }
    }

    private static NotificationBuilderHolder builder() {
        NotificationBuilder builder = new NotificationBuilder(RuntimeEnvironment.getApplication(), "default");
        // The small icon and title are set so that build() is working on a filled-in builder,
        // whichever style is applied.
        builder.notification.icon = R.drawable.stat_sys_warning;
        builder.contentTitle = "Title";
        return new NotificationBuilderHolder(builder);
    }

    @Test
    public void notificationStylesApplyToTheBuilder() {
        NotificationBuilderHolder text = builder();
        BigTextNotificationStyle bigText = new BigTextNotificationStyle();
        bigText.bigText = "All of the message";
        bigText.applyToBuilder(text);
        assertEquals("All of the message", text.builder.build().extras.getCharSequence(Notification.EXTRA_BIG_TEXT));

        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BigPictureNotificationStyle picture = new BigPictureNotificationStyle();
        picture.bigPicture = new IconCompat(1, bitmap);
        picture.bigLargeIcon = new IconCompat(5, bitmap);
        picture.showBigLargeIcon = true;
        NotificationBuilderHolder shown = builder();
        picture.applyToBuilder(shown);
        Notification notification = shown.builder.build();
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE, Bitmap.class));
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG, android.graphics.drawable.Icon.class));
        // Even with showBigLargeIcon set, the flag for showing the big picture when collapsed
        // stays false.
        assertFalse(notification.extras.getBoolean(Notification.EXTRA_SHOW_BIG_PICTURE_WHEN_COLLAPSED));

        // With the big large icon cleared, applying the same style to a new builder leaves
        // EXTRA_LARGE_ICON_BIG unset.
        picture.bigLargeIcon = null;
        NotificationBuilderHolder cleared = builder();
        picture.applyToBuilder(cleared);
        assertNull(cleared.builder.build().extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG, android.graphics.drawable.Icon.class));
    }

    @Test
    public void runtimeRules() {
        Doubler doubler = new Doubler();
        // These pass: matching arity, an Arity2Function checked at 2, and null at any arity.
        TypeIntrinsics.checkFunctionArity(1, doubler);
        TypeIntrinsics.checkFunctionArity(2, new Arity2Function() { });
        TypeIntrinsics.checkFunctionArity(3, null);
        try {
            TypeIntrinsics.checkFunctionArity(2, doubler);
            throw new AssertionError("arity 1 passed as 2");
        } catch (ClassCastException e) {
            // The message names the Kotlin Function2 interface, and the first stack frame must lie
            // outside TypeIntrinsics.
            assertEquals(Doubler.class.getName() + " cannot be cast to kotlin.jvm.functions.Function2", e.getMessage());
            assertFalse(e.getStackTrace()[0].getClassName().equals(TypeIntrinsics.class.getName()));
        }
        assertEquals(1, doubler.getArity());
        // toString gives the implemented interface, not the lambda's class name.
        assertEquals("interface app.lambdas.Arity1Function", doubler.toString());

        ArrayIterator iterator = new ArrayIterator(new Object[]{"a"});
        assertEquals("a", iterator.next());
        try {
            // Reading past the end throws NoSuchElementException and leaves index at 1, with
            // hasNext false.
            iterator.next();
            throw new AssertionError("read past the end");
        } catch (NoSuchElementException expected) {
            assertEquals(1, iterator.index);
            assertFalse(iterator.hasNext());
        }

        // A top-level reference reflects to a ClassReferenceFallback equal to a new one for
        // String. A non-top-level reference gives a ClassHandle.
        assertEquals(new ClassReferenceFallback(String.class), new Reference(true).getReflected());
        assertTrue(new Reference(false).getReflected() instanceof ClassHandle);
        assertNotEquals(new ClassReferenceFallback(String.class), new ClassReferenceFallback(Integer.class));
        // The fallback's hash code is that of the wrapped class, and two fallbacks for different
        // classes are unequal.
        assertEquals(String.class.hashCode(), new ClassReferenceFallback(String.class).hashCode());
    }
}
