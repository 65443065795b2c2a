/*
 * Inflates every listed view binding from a Robolectric activity's inflater. By reflection, it
 * checks that each public field holds a view of its declared type inside the binding's own root. A
 * second test pins two fields to the resource entry names of the views they hold.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import app.ui.crop.CropViewBinding;
import app.ui.main.ActivityMainBinding;

import com.chat.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every view binding inflates its layout and finds every view it declares: those with a static
 * inflate(LayoutInflater) are in INFLATED, those with bind(View) only in BOUND.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
    /**
     * Each class here needs a public static inflate(LayoutInflater). A class without that
     * one-argument overload makes getMethod throw and the test error, so it belongs in BOUND.
     */
    static final List<Class<?>> INFLATED = Arrays.asList(
            ActivityMainBinding.class, AvatarListBinding.class, CardRowBinding.class,
            ChatInputBinding.class, ChatItemBinding.class, ChatSearchBinding.class,
            ContactItemBinding.class, ContactItemBinding2.class, ContactsBinding.class,
            CropViewBinding.class, FragmentSearchBinding.class, FragmentSettingsBinding.class,
            ImageButtonsBinding.class, InputWithLabelBinding.class, ItemAvatarBinding.class,
            ItemUserBinding.class, ListPageBinding.class, MainBinding.class, MineBinding.class,
            ProfileDetailBinding.class, ProfileEditBinding.class, ProfileSettingsBinding.class,
            ProgressButtonBinding.class, RecyclerListBinding.class, RefreshAvatarBinding.class,
            RefreshListBinding.class, RefreshListBinding2.class, RefreshListBinding3.class, RefreshLoadingBinding.class,
            SearchBarBinding.class, SearchBarBinding2.class, SearchBinding.class,
            SearchInputBinding.class, SearchPageBinding.class, SectionListBinding.class,
            SettingsBinding.class, SettingsBinding2.class, SideBarListBinding.class,
            SingleImageBinding.class, SingleInputBinding.class, TextListBinding.class,
            UserProfileBinding.class, ActionPanelBinding.class, FragmentPagedListBinding.class,
            InputFormBinding.class, ItemMediaMessageBinding.class, ProfileBinding.class,
            DualListBinding.class, SwitchSettingsBinding.class,
            FormOptionsBinding.class, RedpacketDetailBinding.class, RedpacketDialogBinding.class,
            InfoRowBinding.class);

    /**
     * Bindings checked through bind(View) against a layout inflated by the test, each keyed to the
     * layout id that bind expects.
     */
    static final Map<Class<?>, Integer> BOUND = new HashMap<>();

    static {
        BOUND.put(BadgeItemBinding.class, R.layout.badge_item);
        BOUND.put(ContactItemBinding3.class, R.layout.contact_item3);
        BOUND.put(common.IncludeBinding.class, R.layout.include_title_bar);
    }

    @Test
    public void everyBindingFindsEveryViewItDeclares() throws Exception {
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get()
                .getLayoutInflater();
        for (Class<?> type : INFLATED) {
            ViewBinding binding = (ViewBinding) type.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, inflater);
            assertBound(binding, binding.getRoot());
        }
        for (Map.Entry<Class<?>, Integer> entry : BOUND.entrySet()) {
            // Inflated without a parent, so the root is the top of the tree that isWithin climbs.
            View root = inflater.inflate(entry.getValue(), null);
            assertBound(entry.getKey().getMethod("bind", View.class).invoke(null, root), root);
        }
    }

    @Test
    public void phoneAndBadgeFieldsHoldTheViewsNamedForThem() {
        LayoutInflater inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get()
                .getLayoutInflater();
        View phone = FragmentSettingsBinding.inflate(inflater).phoneText;
        View badge = ItemUserBinding.inflate(inflater).badge;
        // Entry names tie each field to the id it must come from, which the type check alone
        // cannot do; badge must be read from badge_text.
        assertEquals("phone_text", phone.getResources().getResourceEntryName(phone.getId()));
        assertEquals("badge_text", badge.getResources().getResourceEntryName(badge.getId()));
    }

    /** Each public field holds a view (or an include's binding) of its declared type inside the binding's root. */
    public static void assertBound(Object binding, View root) throws IllegalAccessException {
        for (Field field : binding.getClass().getFields()) {
            Object value = field.get(binding);
            // An include's binding is checked by its own root. A null value passes through the
            // cast, and a field of any other type throws ClassCastException.
            View view = value instanceof ViewBinding ? ((ViewBinding) value).getRoot() : (View) value;
            String name = binding.getClass().getSimpleName() + "." + field.getName();
            // isInstance(null) is false, so a view the layout lacks fails the check, with the
            // class and field named in the message.
            assertTrue(name, field.getType().isInstance(value) && isWithin(view, root));
        }
    }

    private static boolean isWithin(View view, View root) {
        // Climbs getParent until it meets root or a parent that is not a View, such as null at the
        // top of a parentless tree. The root itself counts as within.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
