/*
 * Inflates the chat layout and drives DataBinderMapperImpl as generated data binding does. It maps
 * the root's tag to the layout id, and the layout id to a ChatPanelBinding whose fields point at
 * the inflated views. Pending bindings run on the main looper. A mismatched id either returns null
 * or throws.
 */
package com.chat.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.BindingsInflateTest;
import app.binding.ChatPanelBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data-bound chat panel is reached through the module's mapper. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void mapsChatLayoutToItsBindingWithEveryView() throws Exception {
        // The inflater comes from a set-up AppCompat activity, so the layout is inflated with that
        // activity's theme.
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get()
                .getLayoutInflater();
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View root = inflater.inflate(R.layout.act_chat_layout, null);

        assertEquals(R.layout.act_chat_layout, mapper.getLayoutId((String) root.getTag()));
        ChatPanelBinding binding = (ChatPanelBinding) mapper.getDataBinder(null, root, R.layout.act_chat_layout);

        BindingsInflateTest.assertBound(binding, root);
        // The root view itself is the quick bar field.
        assertSame(root, binding.quickBar);
        assertSame(root.findViewById(ViewIds.recyclerView), binding.messageList);
        assertSame(root.findViewById(ViewIds.header), binding.headerBinding.getRoot());
        assertNull(binding.rootOverlay.getTag());
        assertTrue(binding.hasPendingBindings());
        // The bindings stay pending until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());

        // A root of act_chat_layout requested as chat_item gives null rather than an exception.
        assertNull(mapper.getDataBinder(null, root, R.layout.chat_item));
        View other = inflater.inflate(R.layout.act_chat_layout, null);
        other.setTag("layout/chat_item_0");
        // Here the tag names chat_item but the requested id is act_chat_layout, and this
        // disagreement throws.
        assertThrows(IllegalArgumentException.class,
                () -> mapper.getDataBinder(null, other, R.layout.act_chat_layout));
    }
}
