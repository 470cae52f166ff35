/**
 * Counters kept for the whole time the MIDlet runs.
 */
final class Stats
{

    /**
     * Seconds of play: the game adds one every 10 frames.
     */
    int playTime;
}
