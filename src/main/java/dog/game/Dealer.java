/*
 * Runs the card side of a game for 4 or 6 seats held in clients as PlayerClient objects.
 * startRound resets every seat and deals. onMove first collects one exchange card per seat and
 * hands each to the partner seat, then tracks hand sizes to choose who acts next and redeals once
 * every hand is empty. Both callbacks are synchronized on the dealer.
 */
package dog.game;

import android.util.Log;

import bluetooth.ActorMessenger;

import java.util.ArrayList;
import java.util.Iterator;

public class Dealer implements TableListener {
	public ArrayList clients = new ArrayList();
	private final ArrayList played = new ArrayList();
	private int currentPlayer = 0;
	/**
	 * Cards left per seat, indexed by seat number and sized for the six-seat maximum.
	 */
	private final int[] handCounts = new int[6];
	private int cardsPerDeal = 6;
	private Deck deck;
	private int acknowledgements = 0;

	private void dealCards() {
		// A deck too short for the deal is replaced by a fresh shuffled one. With 4 seats the 110
		// cards fall to 86, 66, 50, 38, 30 and then 6, so the next deal of 5 cards to each seat
		// needs 20 and triggers a new deck.
		if (deck.size() < cardsPerDeal * clients.size()) {
			deck = new Deck();
			deck.shuffle();
		}

		for (Iterator i = clients.iterator(); i.hasNext();) {
			PlayerClient client = (PlayerClient) i.next();
			client.startExchange();
			Log.d("Dog", "Gebe Karten an client " + client);
			for (int c = 0; c < cardsPerDeal; ++c) {
				client.insertCard(deck.drawCard());
			}
			client.addPass();
		}

		for (int i = 0; i < clients.size(); ++i) {
			handCounts[i] = cardsPerDeal;
		}
	}

	private int countRemainingCards() {
		int sum = 0;
		for (int i = clients.size() - 1; i >= 0; --i) {
			sum += handCounts[i];
		}
		return sum;
	}

	@Override
	public synchronized void onAcknowledged() {
		acknowledgements += 1;
		if (acknowledgements == clients.size()) {
			this.startRound();
		}
	}

	@Override
	public synchronized void onMove(Move move) {
		Card card = move.card;
		if (move.isPass()) {
			played.add(move);
			Log.d("Dog", "Karte " + card.getRankLabel() + " von Spieler " + move.player
				+ " (" + played.size() + " von " + clients.size() + ") erhalten.");

			if (played.size() == clients.size()) {
				Log.d("Dog", "Kartentausch fertig. An der Reihe: " + currentPlayer);
				// The partner is the seat halfway round the table: with 4 seats, seat 1 gives to
				// seat 3, and with 6 seats, seat 1 gives to seat 4.
				for (Iterator i = played.iterator(); i.hasNext();) {
					Move m = (Move) i.next();
					((PlayerClient) clients.get(m.player)).applyMove(m, 0);
					((PlayerClient) clients.get((m.player + clients.size() / 2) % clients.size())).insertCard(m.card);
				}
				// Every seat holds his partner's card before any turn is passed out.
				for (Iterator i = played.iterator(); i.hasNext();) {
					Move m = (Move) i.next();
					((PlayerClient) clients.get(m.player)).addPass();
					((PlayerClient) clients.get(m.player)).startDraw(currentPlayer);
				}
				played.clear();
			}
		} else {
			if (card == null) {
				// A move without a card empties that seat's hand in one go.
				handCounts[move.player] = 0;
			} else {
				handCounts[move.player] -= 1;
			}
			int newMoveOwner = move.player;
			// Skips seats whose hands are empty. For example, with 4 seats and counts {0,2,0,1},
			// after seat 1 the loop tries seat 2 and then stops at seat 3.
			if (countRemainingCards() > 0) {
				do {
					newMoveOwner = (newMoveOwner + 1) % clients.size();
				} while (handCounts[newMoveOwner] == 0);
			} else {
				// Once all hands are empty, the seat after the previous opener starts the next
				// deal.
				newMoveOwner = (currentPlayer + 1) % clients.size();
				currentPlayer = newMoveOwner;
			}
			for (Iterator i = clients.iterator(); i.hasNext();) {
				((PlayerClient) i.next()).applyMove(move, newMoveOwner);
			}

			if (countRemainingCards() == 0) {
				// Deal sizes cycle through 6, 5, 4, 3 and 2, then start again at 6.
				cardsPerDeal = (cardsPerDeal == 2) ? 6 : (cardsPerDeal - 1);
				Log.d("Dog", "Neue " + cardsPerDeal + " Karten an jeden Spieler. Dann Kartentausch");
				dealCards();
			}
		}
	}

	public void startRound() {
		played.clear();
		if (clients.size() != 4 && clients.size() != 6) {
			Log.e("Dog", "Wrong number of clients: " + clients.size());
		}

		for (int i = 1; i < clients.size(); ++i) {
			boolean isMessenger = clients.get(i) instanceof ActorMessenger;
		}

		deck = new Deck();
		deck.shuffle();

		for (int i = 0, player = 0; i < clients.size(); ++i, ++player) {
			((PlayerClient) clients.get(i)).startRound(clients.size(), player);
		}
		cardsPerDeal = 6;
		dealCards();
	}
}
