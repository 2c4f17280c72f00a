package lib.coin.base.model

/** The account page's sign-in calendar. */
class AccountSign {

    /** The days of the sign-in cycle, and the index of today among them. */
    class Sign(val days: List<Day>, val currentDay: Int)

    /**
     * One day of the cycle. type tells today's state: 1 not yet signed, 2 can be doubled by a video,
     * anything else signed.
     */
    class Day(val dayIndex: Int, val type: Int, val coins: Int, val isSigned: Boolean)
}
