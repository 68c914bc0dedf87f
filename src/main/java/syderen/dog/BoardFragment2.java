/*
 * Builds the game screen in code and keeps it in step with the game state that the activity's view
 * model shares. The screen has a board row with the ring, the center pile and one view per ball, a
 * hand of cards when isSeated() is true, and a bar of undo, redo, history and give-up buttons.
 * Lists of moves come from the state's history holder. drainUpdates passes each move to
 * updateView, which updates the turn highlight, buttons and hand, then animates each ball from its
 * old dot to its new one. Ball drags start here, but the DragController on the ring view judges
 * them; hand cards are dropped on the pile and played through the view model. Move drawing depends
 * on the board's child order: ring, then pile, then balls.
 */
package syderen.dog;

import res.HelpFiles;
import res.LayoutIds;
import res.Drawables;
import res.Menus;
import res.Strings;
import res.ViewIds;

import bluetooth.GameSender;

import bt.session.SessionHolder;

import dog.game.Board;
import dog.game.Card;
import dog.game.GameState;
import dog.game.Move;
import dog.game.TableListener;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A fragment that displays the board and handles the interactions of the game.
 *
 * Abstract because subclasses define how the state is reloaded.
 */
public abstract class BoardFragment2 extends Fragment implements DragController.DragCallback {
   /**
    * Fields built in the view-creation method; giveUpButton and statusText stay null unless
    * isSeated() was true there.
    */
   private RelativeLayout boardLayout;
   /**
    * Child 0 of boardLayout; dotAt turns a track position into screen coordinates, or null when
    * there is no dot for it.
    */
   private RingView ringView;
   private TextView statusText;
   private LinearLayout handLayout;
   private Button giveUpButton;
   private Button undoButton;
   private Button historyButton;
   private Button redoButton;
   private LinearLayout buttonBar;

   /**
    * Only built when isSeated() is true, so updateView checks it for null before use.
    */
   private ObjectAnimator highlightAnimator;
   /**
    * Set when a hand card's drag starts, read on drop and cleared when a drag ends; the drag itself
    * carries no data.
    */
   private Object draggedCard = null;

   /**
    * Gets the ball drags dropped on the ring view; onResume sets its move validation.
    */
   private DragController dragController;
   /**
    * Receives outgoing moves. onCreateView points it at the open session's channel, or at the
    * application's own handler when there is no session.
    */
   private TableListener gameActions;
   private GameViewModel gameViewModel;

   /**
    * Runs on each history notification and empties the list as it goes, so a move is drawn once
    * even if the same list comes back. Locking the state keeps moves from being drawn while
    * rebuildHand reads the hand.
    */
   private void drainUpdates(LinkedList updates) {
      synchronized(gameViewModel.state) {
         // wir bearbeiten ALLE updates.
         while (!updates.isEmpty()) {
            Move move = (Move) updates.remove();
            updateView(move);
         }
      }
   }

   /**
    * Drag listener of the discard pile, which accepts only hand cards; ball drags leave
    * draggedCard null, so their drops do nothing here.
    */
   private boolean onCardDropped(View v, DragEvent event) {
      // This check comes first, so a finished or cancelled drag clears the card before the drop
      // branch can see it.
      if(event.getAction() == DragEvent.ACTION_DRAG_ENDED)
         draggedCard = null;
      if(draggedCard instanceof Card) {
         if(event.getAction() == DragEvent.ACTION_DROP) {
            Card card = (Card) draggedCard;
            // On success the hand is rebuilt without the played card and the pile shows its face.
            // On failure nothing changes and a short toast appears.
            if(gameViewModel.playCard(card)) {
               rebuildHand();
               ((ImageView) v).setImageResource(card.getDrawableId());
               if(gameViewModel.state.phase == GameState.Phase.kartentausch)
                  statusText.setText(Strings.cardExchangeHint);
               v.invalidate();
            } else
               Toast.makeText(getContext(), "Nicht am Zug", Toast.LENGTH_SHORT).show();
         }
      }
      // Returning true for every event, including the drag start, keeps the pile getting later
      // drag events such as the drop.
      return true;
   }

   /**
    * Long-click path for ball drags; it acts only when the touch duration preference is "lang".
    * The short touch listener handles "kurz", so any other value starts no ball drag.
    */
   private boolean isLongTouchDrag(SharedPreferences prefs, View view) {
      return prefs.getString("pref_touch_duration", "kurz").equals("lang") && startKugelDrag((BallView) view);
   }

   private void onUndoClick(Button redoButton, View clicked) {
      // A successful undo leaves something to redo, so the redo button is shown.
      if(gameViewModel.state.undo()) {
         boardLayout.requestLayout();
         ringView.invalidate();
         redoButton.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Redo visibility is checked even when redo() fails, so the button hides as soon as nothing is
    * left to redo.
    */
   private void onRedoClick(Button redoButton, View clicked) {
      if(gameViewModel.state.redo()) {
         boardLayout.requestLayout();
         ringView.invalidate();
      }

      if(!gameViewModel.state.hasRedo())
         redoButton.setVisibility(View.INVISIBLE);
   }

   private void openHistory(View view) {
      Intent i = new Intent(getContext(), VerlaufActivity.class);
      i.putExtra("GameState", gameViewModel.state);
      startActivity(i);
   }

   /**
    * Sends a move built only from the local player index through the same channel as every other
    * move.
    */
   private void giveUp(View view) {
      gameActions.onMove(new Move(gameViewModel.state.getPlayerIndex()));
   }

   /**
    * Runs on every global layout pass, since the listener is never removed, so text follows the
    * board's current width.
    */
   private void adjustTextSizes(LinearLayout layout) {
      int w = boardLayout.getWidth();
      int[] ids = {ViewIds.messageView, ViewIds.centerText};
      for (int id: ids) {
         TextView tv = layout.findViewById(id);
         // Sizes are the board width divided by 22 with integer division; a 1100 px board gives 50
         // px text and a 1000 px board gives 45 px.
         tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 22);
      }

      // Every child of the bar is a Button, which extends TextView, so the cast holds.
      for(int i = 0; i < buttonBar.getChildCount(); ++i) {
         TextView child = (TextView)buttonBar.getChildAt(i);
         child.setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 22);
      }
   }

   /**
    * Both the key and a true "Answer" are needed; a false or missing answer leaves the game
    * running.
    */
   private void onExitAnswer(String requestKey, Bundle result) {
      if(requestKey.equals("sureExit"))
         if(result.getBoolean("Answer"))
            exitGame();
   }

   /**
    * The card is stored before the drag starts because the drop handler reads it from the field,
    * not from the drag event.
    */
   private boolean startCardDrag(Card card, ImageView handCardView, View view, MotionEvent event) {
      draggedCard = card;
      view.startDrag(null, new View.DragShadowBuilder(handCardView), null, 0);
      return true;
   }

   /**
    * Removes this fragment first, then finishes the host activity.
    */
   private void exitGame() {
      FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
      ft.remove(this);
      ft.commit();

      requireActivity().finish();
   }

   /**
    * Returns false when the view model refuses the ball, so the touch or long click stays
    * unconsumed and no drag starts.
    */
   private boolean startKugelDrag(BallView ballView) {
      Ball kugel = ballView.getKugelModel();
      if(gameViewModel.canMove(kugel)) {
         // The source must be set before the drag starts, because the controller reads it while
         // handling the drag on the ring view.
         dragController.setDragSource(ballView);
         final AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
         if(audioManager != null)
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
         // startDragAndDrop is used from API level N onward; older devices use startDrag.
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return ballView.startDragAndDrop(null, new View.DragShadowBuilder(ballView), null, 0);
         else
            return ballView.startDrag(null, new View.DragShadowBuilder(ballView), null, 0);
      } else
         return false;
   }

   /**
    * Draws one move after the state has already applied it, then refreshes everything that depends
    * on whose turn and which phase it is.
    */
   private void updateView(Move move) {
      Log.v("Dog", "Fragment (Observer) update");
      if(highlightAnimator != null) {
         // The pulse color is taken again on each update, so it shows whoever is current now. It
         // runs only in the ziehen phase, and end() stops it otherwise.
         highlightAnimator.setIntValues(Color.DKGRAY, BallView.colors[gameViewModel.state.currentPlayer], Color.DKGRAY);
         if(gameViewModel.state.phase == GameState.Phase.ziehen)
            highlightAnimator.start();
         else
            highlightAnimator.end();
      }
      if (giveUpButton != null) {
         // Giving up is offered only when the local seat is the current player and the phase is
         // ziehen.
         int playerVisible = gameViewModel.state.getPlayerIndex() == gameViewModel.state.currentPlayer && gameViewModel.state.phase == GameState.Phase.ziehen? View.VISIBLE : View.INVISIBLE;
         giveUpButton.setVisibility(playerVisible);
      }
      if (statusText != null) {
         // No local seat (negative index) hides the text. With a seat, it shows only during
         // kartentausch.
         int playerVisible = (gameViewModel.state.getPlayerIndex() < 0 ? View.INVISIBLE : gameViewModel.state.phase == GameState.Phase.kartentausch ? View.VISIBLE : View.INVISIBLE);
         statusText.setVisibility(playerVisible);
         statusText.setText(Strings.turnStatus);
      }
      rebuildHand();
      if (gameViewModel.state.getPlayerIndex() >= 0)
         buttonBar.setBackgroundColor(BallView.colors[gameViewModel.state.getPlayerIndex()]);
      // Undo is offered only when isSeated() is false and there is history to undo.
      undoButton.setVisibility( gameViewModel.isSeated() || gameViewModel.state.getUndoStack().isEmpty()? View.INVISIBLE : View.VISIBLE);
      historyButton.setVisibility(gameViewModel.state.getUndoStack().isEmpty()? View.INVISIBLE : View.VISIBLE);
      redoButton.setVisibility(gameViewModel.state.hasRedo() ? View.VISIBLE : View.INVISIBLE);

      // place the balls at their target positions right away
      for (Move.Step step : move.steps) {
         // Ball views start at child index 2 because the ring view and the center pile are added
         // to boardLayout before them.
         BallView ballView = (BallView) boardLayout.getChildAt(step.player + 2);
         RingView.Dot posT = ringView.dotAt(step.to);
         if (posT == null)
            continue;

         ballView.moveTo(posT.x, posT.y);
         ballView.requestLayout();
      }

      ImageView discardView = getActivity() != null ? getActivity().findViewById(ViewIds.discardView) : null;

      // A move with no steps still resets the pile to the card back, in the else branch.
      if(!move.steps.isEmpty()) {
         if (discardView != null && move.card != null)
            discardView.setImageResource(move.card.getDrawableId());

         // Shared by all steps of the move, so the pile goes back to the card back once per step
         // as each vertical animation ends.
         Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override public void onAnimationStart(Animator animation) {}
            @Override public void onAnimationEnd(Animator animation) {
               if(discardView != null)
                  discardView.setImageResource(Drawables.cardBack);
            }
            @Override public void onAnimationCancel(Animator animation) {}
            @Override public void onAnimationRepeat(Animator animation) {}
         };

         for(Move.Step step : move.steps) {
            View ballView = boardLayout.getChildAt(step.player + 2);
            RingView.Dot posI = ringView.dotAt(step.from);
            RingView.Dot posT = ringView.dotAt(step.to);

            // A step with an unknown dot is skipped without animation; a ball with a known target
            // already sits there.
            if(posI == null || posT == null) {
               Log.w("Dog", "eine pos ist null.");
               Thread.dumpStack();
               continue;
            }

            // Setze Übersetzung relativ zu aktueller Position
            ballView.setTranslationY(posI.y - posT.y);
            // The ball already sits at its target, so the offset is start minus target. Going from
            // (100,40) to (160,40) gives translationX -60, which draws it at the old spot and
            // slides it 60 px right to 0.
            ballView.setTranslationX(posI.x - posT.x);

            // Animate back to origin
            ObjectAnimator animx = ObjectAnimator.ofFloat(ballView, "translationX", 0f);
            animx.setDuration(1200);
            animx.start();
            ObjectAnimator anim = ObjectAnimator.ofFloat(ballView, "translationY", 0f);
            anim.setDuration(1200);
            anim.start();
            // Only the vertical animation has the listener; both last 1200 ms, so they end
            // together.
            anim.addListener(listener);
         }
      } else {
         // An empty move clears the pile face right away.
         if(discardView != null)
            discardView.setImageResource(Drawables.cardBack);
      }
   }

   /**
    * (Re)Builds the player's hand cards display based on `state`.
    */
   private void rebuildHand() {
      // Returns before touching views when the fragment is not attached and has no context.
      Context context = getContext();
      if (context == null)
         return;
      handLayout.removeAllViews();
      // Locked on the state so the hand size and the cards read in the loop belong to the same
      // state, not one half-updated by a move.
      synchronized (gameViewModel.state) {
         int n = gameViewModel.state.getHandSize();
         for (int i = 0; i < n; i++) {
            ImageView cardView = new ImageView(context);
            Card card = gameViewModel.state.getCard(i);
            // The card compared by identity is left out of the row, so it does not show in the
            // hand.
            if (card == gameViewModel.pendingCard)
               continue;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 0.2f;
            cardView.setLayoutParams(params);
            cardView.setImageResource(card.getDrawableId());
            handLayout.addView(cardView);
            // A drag starts only on ACTION_DOWN; other touch actions return false and are not
            // consumed.
            cardView.setOnTouchListener((view, event) -> event.getAction() == MotionEvent.ACTION_DOWN && startCardDrag(card, cardView, view, event));
         }
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if(item.getItemId() == ViewIds.settingsItem) {
         startActivity(new Intent(getContext(), SettingsActivity.class));
         return true;
      } else if(item.getItemId() == ViewIds.rulesItem) {
         Intent i = new Intent(getContext(), HelpActivity.class);
         i.putExtra("html_file_to_show", HelpFiles.rulesPage);
         startActivity(i);
         return true;
      } else if(item.getItemId() == ViewIds.helpItem) {
         Intent i = new Intent(getContext(), HelpActivity.class);
         i.putExtra("html_file_to_show", HelpFiles.helpPage);
         startActivity(i);
         return true;
      }

      // Items other than settings, rules and help go to the default handling.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      super.onResume();

      // Read again on every resume, so a change made in the settings screen takes effect on
      // return.
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
      // Validation is always on when isSeated() is true; only otherwise can the
      // "spielzugvalidierung" preference turn it off. It defaults to on.
      dragController.validateMoves = gameViewModel.isSeated() || prefs.getBoolean("spielzugvalidierung", true);
   }

   @Override public void onStart() {
      super.onStart();
      // Called on every start of the fragment, including after it comes back from the background.
      gameActions.onAcknowledged();
   }

   /**
    * Called from onReset; each subclass decides where the fresh state comes from.
    */
   protected abstract void reloadState();

   @Override
   public void onReset() {
      // The state is reloaded before the click sound plays.
      reloadState();
      final AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
      if (audioManager != null)
         audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.5f);
   }


   @Override
   public void showPreview(String note, int rotation) {
      TextView messageView = getActivity().findViewById(ViewIds.messageView);
      messageView.setText(note);
      // The message view is rotated only when isSeated() is false.
      if (!gameViewModel.isSeated()) {
         // Rotation is in steps of 90 degrees on a 64 track and 60 otherwise. Unflipped, rotation
         // 2 on a 64 track gives -180, and rotation 1 on another track gives -150.
         float degrees = 0;
         if (ringView.isFlipped()) {
            if (gameViewModel.state.getBoard().getTrackSize() == 64) {
               degrees = 90.f * rotation;
            } else {
               degrees = 60.f * rotation - 90;
            }
         } else {
            if (gameViewModel.state.getBoard().getTrackSize() == 64) {
               degrees = -90.f * rotation;
            } else {
               degrees = -60.f * rotation - 90;
            }
         }
         requireActivity().findViewById(ViewIds.messageView).setRotation(degrees);
      }
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      inflater.inflate(Menus.board_menu, menu);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

      // An open session sends moves through GameSender on its channel; a missing or closed session
      // falls back to the application's handler.
      DogApp appContext = (DogApp) requireActivity().getApplication();
      SessionHolder sessionHolder = appContext.getSessionHolder();
      if (sessionHolder != null && !sessionHolder.isClosed()) {
         gameActions = new GameSender(sessionHolder.getChannel());
      } else
         gameActions = appContext.gameActions;

      LinearLayout layout = new LinearLayout(getContext());
      layout.setOrientation(LinearLayout.VERTICAL);

      // board row: the board between two weighted spacers
      LinearLayout centerRow = new LinearLayout(getContext());
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      centerRow.setOrientation(LinearLayout.HORIZONTAL);
      layout.addView(centerRow, lp);

      LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      RelativeLayout leftSpace = new RelativeLayout(getContext());
      lp2.weight = 0.5f;
      centerRow.addView(leftSpace, lp2);

      lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      boardLayout = new BoardLayout(getContext());
      centerRow.addView(boardLayout, lp2);

      lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      RelativeLayout rightSpace = new RelativeLayout(getContext());
      lp2.weight = 0.5f;
      centerRow.addView(rightSpace, lp2);

      // Scoped to the activity, so the game state outlives this fragment's views and is shared
      // with anything else in the activity that asks for the same model.
      gameViewModel = new ViewModelProvider(
         requireActivity(), GameViewModel.FACTORY
      ).get(GameViewModel.class);
      gameViewModel.actions = gameActions;
      Board board = gameViewModel.state.getBoard();

      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireActivity());
      // "CW" flips the ring; any other value, including the "CCW" default, does not.
      ringView = new RingView(getContext(), prefs.getString("playing_direction", "CCW").equals("CW"));
      ringView.setDotCount(board.getTrackSize());
      RelativeLayout.LayoutParams ringLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      ringLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
      boardLayout.addView(ringView, ringLP);
      // The id lets the center pile be centered relative to the ring view.
      ringView.setId(1);

      // Registered before any ball views exist. A move drawn before then finds no ball child to
      // move.
      gameViewModel.state.getHistoryHolder().observe(this, (updates) -> drainUpdates((LinkedList) updates));

      // Created whatever isSeated() returns, so rebuildHand() never meets a null layout even when
      // the hand is not shown.
      handLayout = new LinearLayout(getContext());

      // Inflated with boardLayout only to get layout params of the right type; it is added by hand
      // below.
      ConstraintLayout discard = (ConstraintLayout)inflater.inflate(LayoutIds.spiel_layout, boardLayout, false);
      ImageView discardView = discard.findViewById(ViewIds.discardView);

      DisplayMetrics metrics = new DisplayMetrics();
      requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

      // center pile, sized to a fifth of the screen
      RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Centered on the ring, at a fifth of the screen height and width.
      lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, ringView.getId());
      lp3.addRule(RelativeLayout.CENTER_VERTICAL, ringView.getId());
      lp3.height = (int)(metrics.heightPixels * 0.2);
      lp3.width = (int)(metrics.widthPixels * 0.2);

      boardLayout.addView(discard, lp3);

      // The turn highlight and the card drop target only exist when isSeated() is true.
      if(gameViewModel.isSeated()) {
         View centerText = discard.findViewById(ViewIds.centerText);
         centerText.setVisibility(View.VISIBLE);

         // Pulses the center text from dark gray to the current player's color and back, forever;
         // ArgbEvaluator blends the colors as colors instead of raw integers.
         highlightAnimator = ObjectAnimator.ofInt(
            centerText, "textColor", Color.DKGRAY, BallView.colors[gameViewModel.state.currentPlayer],
            Color.DKGRAY);
         highlightAnimator.setDuration(2000);
         highlightAnimator.setEvaluator(new ArgbEvaluator());
         highlightAnimator.setRepeatMode(ObjectAnimator.REVERSE);
         highlightAnimator.setRepeatCount(ObjectAnimator.INFINITE);

         discardView.setVisibility(View.VISIBLE);
         // Hand cards are played by dropping them on the pile.
         discardView.setOnDragListener(this::onCardDropped);
      }

      // Built after the ring view exists, because it needs the ring view to turn drop spots into
      // track positions.
      dragController = new DragController(gameViewModel, ringView, this, new PlayDialogs(getContext()), gameActions);
      ringView.setOnDragListener(dragController);

      // Both listeners go on every ball. The touch duration preference decides which one starts a
      // drag; the other returns false.
      View.OnLongClickListener longListener = view -> isLongTouchDrag(prefs, view);
      View.OnTouchListener shortListener = new View.OnTouchListener() {
         @Override public boolean onTouch(View view, MotionEvent event) {
            return event.getAction() == MotionEvent.ACTION_DOWN &&
                   prefs.getString("pref_touch_duration", "kurz").equals("kurz") &&
                   startKugelDrag((BallView) view);
         }
      };

      // Adds one view per ball in iteration order, right after the ring and pile, which fixes the
      // child indices used in updateView.
      Iterator iterator = gameViewModel.state.iterateBoard();
      while (iterator.hasNext()) {
         Ball kugel = (Ball) iterator.next();
         final BallView ballView = new BallView(getContext(), kugel);
         ballView.setContentDescription("Kugel von Player " + kugel.suit());
         boardLayout.addView(ballView);
         ballView.setOnLongClickListener(longListener);
         ballView.setOnTouchListener(shortListener);
      }

      // Added after the balls, so it does not shift their child indices.
      if (gameViewModel.isSeated()) {
         statusText = new TextView(getContext());
         statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.05f * metrics.heightPixels);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            statusText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
         statusText.setBackgroundColor(0xcc111111);
         lp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
         lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
         lp3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
         boardLayout.addView(statusText, lp3);
      }

      buttonBar = new LinearLayout(getContext());
      buttonBar.setOrientation(LinearLayout.HORIZONTAL);
      LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      lp5.topMargin = 20;
      buttonBar.setLayoutParams(lp5);
      // A weight sum of 1 with no weighted children leaves the buttons at their natural widths.
      buttonBar.setWeightSum(1);
      layout.addView(buttonBar);

      redoButton = new Button(getContext());
      undoButton = new Button(getContext());
      undoButton.setText(Strings.moveLabel);
      undoButton.setOnClickListener((clicked) -> onUndoClick(redoButton, clicked));
      lp5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The same visibility rules as in updateView are applied here, so the bar is right before
      // the first move arrives.
      undoButton.setVisibility(gameViewModel.isSeated() || gameViewModel.state.getUndoStack().isEmpty() ? View.INVISIBLE : View.VISIBLE);
      buttonBar.addView(undoButton);

      redoButton.setText(Strings.passLabel);
      redoButton.setOnClickListener((clicked) -> onRedoClick(redoButton, clicked));
      redoButton.setVisibility(gameViewModel.state.hasRedo() ? View.VISIBLE : View.INVISIBLE);
      buttonBar.addView(redoButton);

      historyButton = new Button(getContext());
      historyButton.setText(Strings.historyLabel);
      historyButton.setOnClickListener(this::openHistory);
      historyButton.setKeepScreenOn(true);
      historyButton.setVisibility(gameViewModel.state.getUndoStack().isEmpty() ? View.INVISIBLE : View.VISIBLE);
      buttonBar.addView(historyButton);

      if(gameViewModel.isSeated()) {
         giveUpButton = new Button(getContext());
         giveUpButton.setText(Strings.submitLabel);
         giveUpButton.setOnClickListener(this::giveUp);
         giveUpButton.setLayoutParams(lp5);
         // Offered only on the local player's own turn in the ziehen phase.
         giveUpButton.setVisibility(gameViewModel.state.getPlayerIndex() == gameViewModel.state.currentPlayer && gameViewModel.state.phase == GameState.Phase.ziehen ? View.VISIBLE : View.INVISIBLE);
         buttonBar.addView(giveUpButton);
      }

      // The hand is shown only when isSeated() is true; its layout still exists otherwise.
      if(gameViewModel.isSeated()) {
         handLayout.setOrientation(LinearLayout.HORIZONTAL);
         handLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         handLayout.setId(2);
         layout.addView(handLayout);
         rebuildHand();
      }

      // Without this, onCreateOptionsMenu is not called and the board menu never appears.
      setHasOptionsMenu(true);

      // text sizes follow the board width once it is laid out
      layout.getViewTreeObserver().addOnGlobalLayoutListener(() -> adjustTextSizes(layout));
      // The activity's lifecycle controls the exit-confirmation listener, which calls onExitAnswer
      // when a "sureExit" result arrives.
      requireActivity().getSupportFragmentManager().setFragmentResultListener("sureExit", requireActivity(), this::onExitAnswer);


      return layout;
   }

}
