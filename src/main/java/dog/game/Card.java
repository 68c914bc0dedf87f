/*
 * Immutable pairing of a suit and a rank that maps itself to an Android drawable resource, a
 * Unicode suit symbol and a short rank label. getDrawableId resolves the image through a nested
 * switch on suit and then rank, and returns 0 while logging an error when no case matches.
 * Equality compares suit and rank only.
 */
package dog.game;

import android.util.Log;

import java.io.Serializable;

import syderen.dog.R;

public class Card implements Serializable {
	private final Rank rank;
	private final Suit suit;

	/**
	 * Suit and rank must be non-null, since switching on a null enum in getDrawableId,
	 * getSuitSymbol or getRankLabel throws NullPointerException.
	 */
	public Card(Suit suit, Rank rank) {
		this.rank = rank;
		this.suit = suit;
	}

	public int getDrawableId()
	{
		// 0 serves as the "no image" marker because Android never assigns 0 as a resource id.
		int drawableId = 0; // Initialize drawable ID variable

		// Determine the drawable ID based on the suit and rank of the card
		switch (suit) {
			case Hearts:
				switch (rank) {
					case N2:
						drawableId = R.drawable.hearts_2;
						break;
					case N3:
						drawableId = R.drawable.hearts_3;
						break;
					case N4:
						drawableId = R.drawable.hearts_4;
						break;
					case N5:
						drawableId = R.drawable.hearts_5;
						break;
					case N6:
						drawableId = R.drawable.hearts_6;
						break;
					case N7:
						drawableId = R.drawable.hearts_7;
						break;
					case N8:
						drawableId = R.drawable.hearts_8;
						break;
					case N9:
						drawableId = R.drawable.hearts_9;
						break;
					case N10:
						drawableId = R.drawable.hearts_10;
						break;
					case J:
						drawableId = R.drawable.hearts_jack;
						break;
					case Q:
						drawableId = R.drawable.hearts_queen;
						break;
					case K:
						drawableId = R.drawable.hearts_king;
						break;
					case A:
						drawableId = R.drawable.hearts_ace;
						break;
					// Only Hearts has a JOKER case, which matches Deck building all its jokers as
					// Hearts cards; a joker of any other suit leaves drawableId at 0.
					case JOKER:
						drawableId = R.drawable.hearts_joker;
						break;
				}
				break;
			case Diamonds:
				switch (rank) {
					case N2:
						drawableId = R.drawable.diamonds_2;
						break;
					case N3:
						drawableId = R.drawable.diamonds_3;
						break;
					case N4:
						drawableId = R.drawable.diamonds_4;
						break;
					case N5:
						drawableId = R.drawable.diamonds_5;
						break;
					case N6:
						drawableId = R.drawable.diamonds_6;
						break;
					case N7:
						drawableId = R.drawable.diamonds_7;
						break;
					case N8:
						drawableId = R.drawable.diamonds_8;
						break;
					case N9:
						drawableId = R.drawable.diamonds_9;
						break;
					case N10:
						drawableId = R.drawable.diamonds_10;
						break;
					case J:
						drawableId = R.drawable.diamonds_jack;
						break;
					case Q:
						drawableId = R.drawable.diamonds_queen;
						break;
					case K:
						drawableId = R.drawable.diamonds_king;
						break;
					case A:
						drawableId = R.drawable.diamonds_ace;
						break;
				}
				break;
			case Clubs:
				switch (rank) {
					case N2:
						drawableId = R.drawable.clubs_2;
						break;
					case N3:
						drawableId = R.drawable.clubs_3;
						break;
					case N4:
						drawableId = R.drawable.clubs_4;
						break;
					case N5:
						drawableId = R.drawable.clubs_5;
						break;
					case N6:
						drawableId = R.drawable.clubs_6;
						break;
					case N7:
						drawableId = R.drawable.clubs_7;
						break;
					case N8:
						drawableId = R.drawable.clubs_8;
						break;
					case N9:
						drawableId = R.drawable.clubs_9;
						break;
					case N10:
						drawableId = R.drawable.clubs_10;
						break;
					case J:
						drawableId = R.drawable.clubs_jack;
						break;
					case Q:
						drawableId = R.drawable.clubs_queen;
						break;
					case K:
						drawableId = R.drawable.clubs_king;
						break;
					case A:
						drawableId = R.drawable.clubs_ace;
						break;
				}
				break;
			case Spades:
				switch (rank) {
					case N2:
						drawableId = R.drawable.spades_2;
						break;
					case N3:
						drawableId = R.drawable.spades_3;
						break;
					case N4:
						drawableId = R.drawable.spades_4;
						break;
					case N5:
						drawableId = R.drawable.spades_5;
						break;
					case N6:
						drawableId = R.drawable.spades_6;
						break;
					case N7:
						drawableId = R.drawable.spades_7;
						break;
					case N8:
						drawableId = R.drawable.spades_8;
						break;
					case N9:
						drawableId = R.drawable.spades_9;
						break;
					case N10:
						drawableId = R.drawable.spades_10;
						break;
					case J:
						drawableId = R.drawable.spades_jack;
						break;
					case Q:
						drawableId = R.drawable.spades_queen;
						break;
					case K:
						drawableId = R.drawable.spades_king;
						break;
					case A:
						drawableId = R.drawable.spades_ace;
						break;
				}
				break;
		}

		// Reached for any suit and rank pair without a case, for example Spades JOKER; the error
		// is only logged and 0 is still returned, so callers get an invalid id.
		if (drawableId == 0) {
			Log.e("Card", "Drawable not found");
		}
		return 	drawableId;
	}


	public Suit getSuit() {
		return suit;
	}

	public String getSuitSymbol() {
		String s;
		switch (suit) {
			// default shares the Clubs branch, so s is always assigned and any unlisted suit falls
			// back to the clubs symbol.
			default:
			case Clubs:
				s = "\u2663";
				break;
			case Diamonds:
				s = "\u2666";
				break;
			case Hearts:
				s = "\u2665";
				break;
			case Spades:
				s = "\u2660";
				break;
		}
		return s;
	}

	public Rank getRank() {
		return rank;
	}

	public String getRankLabel() {
		String s;
		switch (rank) {
			case N2:
				s = "2";
				break;
			case N3:
				s = "3";
				break;
			case N4:
				s = "4";
				break;
			case N5:
				s = "5";
				break;
			case N6:
				s = "6";
				break;
			case N7:
				s = "7";
				break;
			case N8:
				s = "8";
				break;
			case N9:
				s = "9";
				break;
			case N10:
				s = "10";
				break;
			case J:
				s = "J";
				break;
			case Q:
				s = "Q";
				break;
			case K:
				s = "K";
				break;
			case A:
				s = "A";
				break;
			case JOKER:
				s = "Joker";
				break;
			// Only reachable if Rank gains a constant not listed here; the empty label it yields
			// is what the check below logs.
			default:
				s = "";
				break;
		}
		if (s == "") {
			Log.e("Card", "Unknown Card");
		}
		return s;
	}

	/**
	 * Two cards are equal when rank and suit match, so the duplicate copies in a double deck are
	 * interchangeable; GameState relies on this when ArrayList.indexOf finds the played card in
	 * the hand.
	 */
	@Override
	public boolean equals(Object other) {
		Card c = (Card) other;

		return c.getRank() == this.getRank() && c.getSuit() == this.getSuit();
	}

	/**
	 * Declaration order fixes ordinal(), so A, Q, K, J follow N10 in that order and any
	 * ordinal-based comparison inherits it.
	 */
	public enum Rank {
		N2, N3, N4, N5, N6, N7, N8, N9, N10, A, Q, K, J, JOKER
	}

	public enum Suit {
		Spades, Hearts, Diamonds, Clubs
	}
}
