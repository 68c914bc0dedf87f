/*
 * Runs six seats of one game on a single device. A Dealer becomes the app's gameActions and
 * receives six GameState clients, each reachable from a numbered button. A button press points the
 * activity's GameViewModel at that seat's state and replaces the container with a new
 * BoardFragment. Setup runs only on a fresh start, not when savedInstanceState is present.
 */
package syderen.dog.dev;

import app.ids.LayoutIds;
import app.ids.ViewIds;

import dog.game.Dealer;
import dog.game.GameState;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;

import syderen.dog.BoardFragment;
import syderen.dog.DogApp;
import syderen.dog.GameViewModel;

public class DeveloperActivity extends AppCompatActivity {
	private ArrayList players = new ArrayList();
	private void showPage(int player) {
		// The board's view model shows this player's GameState, with none of another seat's cards
		// left out of the hand.
		GameViewModel model = new ViewModelProvider(this, GameViewModel.FACTORY).get(GameViewModel.class);
		model.state = (GameState) players.get(player);
		model.pendingCard = null;
		Fragment fragment = null;
		try {
			// If reflective creation fails, fragment stays null and the current page is kept.
			fragment = BoardFragment.class.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(ViewIds.fragmentContainer, fragment, "TheFragment");
			ft.commit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.activityDeveloper);

		if (savedInstanceState==null)
		{
			Dealer dealer = new Dealer();
			((DogApp) getApplication()).gameActions = dealer;
			final LinearLayout container = this.findViewById(ViewIds.buttonBar);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
			// The params object and its weight of 1 are shared by all buttons, so the six split
			// the bar's width equally.
			lp.weight = 1;
			for (int p = 0; p < 6; p++) {
				GameState client = new GameState();
				dealer.clients.add(client);
				players.add(client);
				// A final copy gives each click listener its own seat index.
				final int player = p;
				// make a simple menu
				final Button button = new Button(this);
				button.setText(String.valueOf(p));
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showPage(player);
					}
				});
				button.setLayoutParams(lp);
				container.addView(button);
			}
			
			// The round starts only after all six clients are registered: the six seats acknowledge
			// here, so the boards' own acknowledgements start no second round.
			for (int p = 0; p < 6; p++)
				dealer.onAcknowledged();
			
			showPage(0);
		}
	}
}
