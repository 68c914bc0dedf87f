/*
 * Drives the board through its views as a user would: helpers turn ball and field numbers into
 * touch and drag events on the BoardLayout's RingView and read the outcome from the GameState held
 * by the activity's GameViewModel. The board's first two children are the ring and one more view,
 * so ball b is child b + 2; the hand has id 2, and buttons are found by label in the bar beside
 * the board. Each gesture is followed by idling the main looper so posted work and dialogs are
 * done before assertions. The last test switches between the six seats of DeveloperActivity to
 * play a local game.
 */
package syderen.dog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import dog.game.Card;
import dog.game.GameState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import syderen.dog.dev.DeveloperActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The board's jobs as a user starts them: the board alone, its buttons, menu and back key, and the
 * local game for six.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {

    /**
     * Set by show(); the helpers reach the current activity and its board through these two
     * fields.
     */
    private FragmentActivity screen;
    private BoardLayout board;

    /**
     * Runs the tasks queued on the main looper, so posted UI work and dialogs take effect before
     * the test checks them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, the view itself before its children in order; returns the first match, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        return null;
    }

    private Button button(int label) {
        // The button bar is the second child of the board's grandparent; every child there is cast
        // to Button, and null comes back when no label matches.
        View bar = ((ViewGroup) board.getParent().getParent()).getChildAt(1);
        for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
            Button b = (Button) ((ViewGroup) bar).getChildAt(i);
            if (b.getText().toString().equals(screen.getString(label)))
                return b;
        }
        return null;
    }

    private void show(FragmentActivity activity) {
        screen = activity;
        // Idled first so the window's views are in place before the board is searched for.
        idle();
        board = find(activity.getWindow().getDecorView(), BoardLayout.class);
    }

    private GameState state() {
        // The same owner and factory return the instance the activity uses, so this reads the live
        // state.
        return new ViewModelProvider(screen, GameViewModel.FACTORY).get(GameViewModel.class).state;
    }

    private int field(int ball) {
        // A ball's field is the state of its peg; home fields start at 96, so ball 1 at home reads
        // 97.
        return ((Ball) state().getBoard().getPegs().get(ball)).getState();
    }

    /** Touches a ball, drags it from its dot over the dot of a field and drops it there. */
    private void drag(int ball, int field) {
        // A touch at 0,0 on the ball's view starts the drag under the default touch setting.
        board.getChildAt(ball + 2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        dragTo(ball, field);
    }

    private void dragTo(int ball, int field) {
        RingView ring = (RingView) board.getChildAt(0);
        // Three events: start over the ball's current dot, then location and drop over the target
        // dot, with coordinates taken from the ring so they match its layout.
        RingView.Dot[] path = {ring.dotAt(field(ball)), ring.dotAt(field), ring.dotAt(field)};
        int[] actions = {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP};
        for (int i = 0; i < 3; i++)
            ring.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(actions[i]).setX(path[i].x).setY(path[i].y).build());
        idle();
    }

    /** Touches a card of the hand and drops it on the pile. */
    private void dropCard(int index) {
        ViewGroup hand = screen.findViewById(2);
        hand.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        screen.findViewById(R.id.discardView).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        idle();
    }

    @Test
    public void boardAloneShowsHomeBallsAndPlaysValidDrags() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        assertEquals(95, ((RingView) board.getChildAt(0)).dotAt(95).index);
        // The ring and one more view, then one view per ball: 24 balls.
        assertEquals(2 + 24, board.getChildCount());
        for (int ball = 0; ball < 24; ball++)
            assertEquals(96 + ball, field(ball));

        drag(0, 0);   // leaves home onto its start field
        assertEquals(0, field(0));
        // Dropping ball 0 on the field it stands on adds no second entry to the undo stack.
        drag(0, 0);   // a tap on the ball just moved records nothing
        assertEquals(1, state().getUndoStack().size());
        // Validation refuses a leap from home to field 5, so ball 1 stays at 97.
        drag(1, 5);   // from home to any field: refused
        assertEquals(97, field(1));

        drag(0, 5);
        drag(4, 16);
        drag(4, 12);  // four back
        // Ball 0 from 5 to 12 is seven steps and lands on ball 4, which came back four from 16;
        // the dialog asks 7 or J, and after the positive button ball 0 holds 12 and ball 4 is back
        // home at 100.
        drag(0, 12);  // lands on ball 4: seven or jack?
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("7 oder J ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(12, field(0));
        assertEquals(100, field(4));
    }

    @Test
    public void undoAndRedoShowOnlyWhenThereIsSomethingToTake() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        // With an empty undo stack the moveLabel button is hidden.
        assertEquals(View.INVISIBLE, button(R.string.moveLabel).getVisibility());
        drag(0, 0);
        assertEquals(View.VISIBLE, button(R.string.moveLabel).getVisibility());
        assertEquals(View.INVISIBLE, button(R.string.passLabel).getVisibility());

        // moveLabel takes the move back: ball 0 returns from 0 to 96, and passLabel appears to
        // bring it forward again.
        button(R.string.moveLabel).performClick();
        idle();
        assertEquals(96, field(0));
        assertEquals(View.VISIBLE, button(R.string.passLabel).getVisibility());
        button(R.string.passLabel).performClick();
        idle();
        assertEquals(0, field(0));
        assertEquals(View.INVISIBLE, button(R.string.passLabel).getVisibility());

        button(R.string.moveLabel).performClick();
        idle();
        // A new move after an undo clears what passLabel could bring back.
        drag(1, 0);   // a new move leaves nothing to bring forward
        assertEquals(View.INVISIBLE, button(R.string.passLabel).getVisibility());
    }

    @Test
    public void historyListsTheMovesNewestFirst() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        drag(0, 0);
        drag(0, 5);
        button(R.string.historyLabel).performClick();
        // The history button starts an intent that is built into a VerlaufActivity so its list can
        // be read.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        ListView list = find(Robolectric.buildActivity(VerlaufActivity.class, intent).setup().get()
            .getWindow().getDecorView(), ListView.class);
        assertEquals(2, list.getAdapter().getCount());
        ViewGroup newest = (ViewGroup) list.getAdapter().getView(0, null, list);
        // Newest first: the top row's second child shows field 5 of the latest move, 0 to 5.
        assertEquals("5", ((TextView) newest.getChildAt(1)).getText().toString());
    }

    @Test
    public void settingsChangeWhatTheBoardDoes() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        assertTrue(shadowOf(screen).clickMenuItem(R.id.settingsItem));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        idle();
        // Values are set through the preference objects so they are stored and seen by the next
        // board.
        PreferenceFragmentCompat page = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        ((ListPreference) page.findPreference("playing_direction")).setValue("CW");
        ((CheckBoxPreference) page.findPreference("spielzugvalidierung")).setChecked(false);
        ((ListPreference) page.findPreference("pref_touch_duration")).setValue("lang");

        // A fresh board activity reads the changed settings.
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        // Playing direction CW flips the ring.
        assertTrue(((RingView) board.getChildAt(0)).isFlipped());
        drag(1, 5);   // a short touch starts no drag
        assertEquals(97, field(1));
        // With the long touch setting a long click on ball 1 (child 3) starts the drag, so dragTo
        // skips the touch.
        board.getChildAt(1 + 2).performLongClick();
        dragTo(1, 5); // unchecked: any free field will do
        assertEquals(5, field(1));
    }

    @Test
    public void sevensInARowAskToBeJoined() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        drag(0, 0);
        drag(12, 48);  // the partner's ball
        // Ball 0 moves 3 (0 to 3) and ball 12 moves 4 (48 to 52): 3 + 4 = 7, so the board asks
        // whether to join them.
        drag(0, 3);
        drag(12, 52);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sevenQuestion), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Joined: a single undo entry noted 7 that holds both steps.
        assertEquals(52, field(12));
        assertEquals("7", state().getUndoStack().peek().getNote());
        assertEquals(2, state().getUndoStack().peek().steps.size());
    }

    @Test
    public void menuOpensRulesAndHelp() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        // Each menu item paired with the title its page's text must start with.
        int[][] pages = {{R.id.rulesItem, R.string.rulesTitle}, {R.id.helpItem, R.string.helpTitle}};
        for (int[] page : pages) {
            shadowOf(screen).clickMenuItem(page[0]);
            // Each click starts a HelpActivity intent, built here so its first TextView can be
            // read.
            HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
            TextView text = find(help.findViewById(android.R.id.content), TextView.class);
            assertTrue(text.getText().toString().startsWith(screen.getString(page[1])));
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        show(Robolectric.buildActivity(DogSpielbrettActivity.class).setup().get());
        screen.onBackPressed();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.exitQuestion), shadowOf(dialog).getMessage().toString());
        // No keeps the board open; the second time, yes finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void localGameDealsExchangesAndPlaysOnEveryBoard() {
        DeveloperActivity dev = Robolectric.buildActivity(DeveloperActivity.class).setup().get();
        ViewGroup pages = dev.findViewById(R.id.buttonBar);
        // One page button per seat: six.
        assertEquals(6, pages.getChildCount());
        GameState[] players = new GameState[6];
        Card[] given = new Card[6];
        for (int p = 0; p < 6; p++) {
            pages.getChildAt(p).performClick();
            show(dev);
            // After a page click the shared view model holds seat p's GameState, so state()
            // returns a different player each time.
            players[p] = state();
            assertEquals(p, players[p].getPlayerIndex());
            assertEquals(6, ((ViewGroup) dev.findViewById(2)).getChildCount());
            // Seat 0 is on turn, but nobody gives up during the exchange.
            assertEquals(View.INVISIBLE, button(R.string.submitLabel).getVisibility());
            given[p] = players[p].getCard(0);
            // Each seat gives its first card in the exchange by dropping it on the pile.
            dropCard(0);
        }
        for (int p = 0; p < 6; p++) {
            // Seat p's card goes to seat (p + 3) % 6: seat 1 gives to 4, seat 4 to 1.
            boolean received = false;
            // By value: the double deck's twin of the card may have taken its place.
            for (int i = 0; i < 6; i++)
                received |= given[p].equals(players[(p + 3) % 6].getCard(i));
            assertTrue(received);
            assertEquals(GameState.Phase.ziehen, players[p].phase);
            pages.getChildAt(p).performClick();
            show(dev);
            // Hands are back to six cards after the exchange.
            assertEquals(6, ((ViewGroup) dev.findViewById(2)).getChildCount());
        }

        // Player 0 plays a king: his first ball leaves home on every board.
        Card king = new Card(Card.Suit.Spades, Card.Rank.K);
        players[0].insertCard(king);
        pages.getChildAt(0).performClick();
        show(dev);
        int index = 0;
        // Searched by identity, since an equal twin may be in the hand; the loop assumes the
        // inserted king is there.
        while (players[0].getCard(index) != king)
            index++;
        dropCard(index);
        // Another card dragged off the pile, then a ball let go over the pile: the king stays chosen.
        View pile = dev.findViewById(R.id.discardView);
        ((ViewGroup) dev.findViewById(2)).getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pile.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
        board.getChildAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pile.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
        assertSame(king, new ViewModelProvider(dev, GameViewModel.FACTORY).get(GameViewModel.class).selectedCard);
        // With the king chosen, ball 0 leaves home for field 0.
        drag(0, 0);
        for (GameState player : players) {
            // Every board's peg list and field lookup agree on ball 0, and seat 1 is on turn
            // everywhere.
            assertSame(player.getBoard().getPegs().get(0), player.getBoard().findPeg(0));
            assertEquals(1, player.currentPlayer);
        }

        // Player 1 cannot move and gives up his hand.
        pages.getChildAt(1).performClick();
        show(dev);
        // submitLabel gives up the hand: seat 1's hand empties and the turn moves to seat 2.
        button(R.string.submitLabel).performClick();
        idle();
        assertEquals(0, players[1].getHandSize());
        assertEquals(2, players[0].currentPlayer);
    }
}
