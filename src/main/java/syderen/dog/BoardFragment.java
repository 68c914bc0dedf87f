package syderen.dog;

import android.view.View;

/**
 * The board of the app's own GameState: after a move the views are laid out again from it.
 */
public class BoardFragment extends BoardFragment2 {

    @Override
    protected void reloadState() {
        View view = getView();
        if (view != null)
            view.requestLayout();
    }
}
