package cc.fujixiang.www;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.MainBinding;

/**
 * The launcher: the tab layout of {@link MainBinding}, a bottom navigation over a pager.
 */
public class MainActivity extends AppCompatActivity {
    MainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
