/*
 * Builds a yes/no exit confirmation whose answer reaches the activity through the fragment result
 * API; callers must pass an argument bundle holding an int "RequestKey".
 */
package syderen.dog;

import res.Strings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ExitDialogFragment extends DialogFragment {

    /**
     * Only a "RequestKey" equal to this value (90) produces a dialog.
     */
    public static int REQUEST_EXIT = 90;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if no bundle was set; any key other than REQUEST_EXIT makes
        // onCreateDialog return null.
        if (requireArguments().getInt("RequestKey") == REQUEST_EXIT) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            // The message and the yes and no labels all come from resource ids in Strings.
            builder.setMessage(getResources().getString(Strings.exitQuestion));
            // "Yes" hands the activity's fragment manager the key "sureExit" and a bundle with "Answer" = true. "No"
            // only cancels, so nothing is passed on.
            builder.setPositiveButton(Strings.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("Answer", true);
                    requireActivity().getSupportFragmentManager().setFragmentResult("sureExit", bundle);
                }
            });
            builder.setNegativeButton(Strings.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.cancel();
                }
            });
            return builder.create();
        }
        return null;
    }

}
