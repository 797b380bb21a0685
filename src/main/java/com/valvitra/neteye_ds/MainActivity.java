package com.valvitra.neteye_ds;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valvitra.neteye_ds.databinding.ActivityMainBinding;

public class MainActivity extends AppCompatActivity {

    // Used to load the 'neteye_ds' library on application startup.
    static {
        // Runs once when the class is initialized, before any instance exists. If the library
        // cannot be found, the class fails to load with an UnsatisfiedLinkError.
        System.loadLibrary("neteye_ds");
    }

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Example of a call to a native method
        TextView tv = binding.sampleText;
        // stringFromJNI resolves only against the library loaded in the static block above.
        tv.setText(stringFromJNI());
    }

    /**
     * A native method that is implemented by the 'neteye_ds' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();
}
