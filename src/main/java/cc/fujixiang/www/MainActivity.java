/*
 * The launcher inflates its binding, puts a one-page pager under the bottom navigation and marks
 * the Discovery item selected.
 */
package cc.fujixiang.www;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.binding.MainBinding;

import com.chat.uikit.fragment.DiscoveryFragment;

/**
 * The launcher: the tab layout of {@link MainBinding}, a bottom navigation over a pager whose tab
 * is the Discovery tab.
 */
public class MainActivity extends AppCompatActivity {
    MainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // FragmentStateAdapter owns the fragments and calls createFragment whenever the page needs
        // one, for example after the old one was destroyed, so a new DiscoveryFragment is returned
        // each time.
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return new DiscoveryFragment();
            }

            @Override
            public int getItemCount() {
                // One page, so position is always 0.
                return 1;
            }
        });
        binding.bottomNav.setSelectedItemId(R.id.tab_discovery);
    }
}
