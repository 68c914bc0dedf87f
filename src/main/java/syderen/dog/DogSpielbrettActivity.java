package syderen.dog;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Shows the board fragment whose class comes as extra "FragmentClass", BoardFragment without one.
 * Back asks before the game is left.
 */
public class DogSpielbrettActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Class fragmentClass = (Class) getIntent().getSerializableExtra("FragmentClass");
            if (fragmentClass == null)
                fragmentClass = BoardFragment.class;
            try {
                getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, (Fragment) fragmentClass.newInstance())
                    .commit();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The answer goes to the board as fragment result "sureExit".
        Bundle args = new Bundle();
        args.putInt("RequestKey", ExitDialogFragment.REQUEST_EXIT);
        ExitDialogFragment dialog = new ExitDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "exit");
    }
}
