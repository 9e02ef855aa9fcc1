/**
 * Animation tables of the ball board. For each frame of the board
 * (boardFrame 0..17) the paths give each sprite's path id, the X tables its x
 * and the Y tables its y. A path id from 13 up draws the rectangle
 * ballRects[id - 13] of the ball sheet; one below 13 is a step of stepRects
 * with no sprite.
 */
public interface LookupTables {
	/**
	 * Rectangles {x, y, width, height} of the ball sheet: 0..5 the ball in
	 * flight, 6..11 the result balls of the results 0..5
	 */
	public static final int[][] ballRects = { { 0, 0, 20, 20 },
			{ 20, 0, 20, 20 }, { 40, 0, 20, 20 }, { 60, 0, 20, 20 },
			{ 80, 0, 20, 20 }, { 100, 0, 20, 20 }, { 120, 0, 20, 20 },
			{ 140, 0, 20, 20 }, { 160, 0, 20, 20 }, { 180, 0, 20, 20 },
			{ 200, 0, 20, 20 }, { 220, 0, 20, 20 } };

	/**
	 * Steps {x, y, width, height} without a sprite: 0 is the ball not yet
	 * bowled
	 */
	public static final int[][] stepRects = { { 0, 0, 0, 0 } };

	// Right answer: the ball comes down the pitch to the bat and flies away
	public static final int[][] rightPaths = { { 0 }, { 14 }, { 15 }, { 16 },
			{ 17 }, { 18 }, { 13 }, { 14 }, { 15 }, { 16 }, { 17 }, { 18 },
			{ 13 }, { 14 }, { 15 }, { 16 }, { 17 }, { 18 } };
	/**
	 * Frame 0 is path 0, the ball not yet bowled, so its 0 is not drawn. From frame 1 x holds at
	 * 120 up to frame 8, then goes up 10 a frame to 210 at frame 17.
	 */
	public static final int[][] rightX = { { 0 }, { 120 }, { 120 },
			{ 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 130 },
			{ 140 }, { 150 }, { 160 }, { 170 }, { 180 }, { 190 }, { 200 },
			{ 210 } };
	/**
	 * y goes down the screen 17 a frame, 157 to 276 at frame 8, then back up 20 a frame to 96 at
	 * frame 17.
	 */
	public static final int[][] rightY = { { 0 }, { 157 }, { 174 },
			{ 191 }, { 208 }, { 225 }, { 242 }, { 259 }, { 276 }, { 256 },
			{ 236 }, { 216 }, { 196 }, { 176 }, { 156 }, { 136 }, { 116 },
			{ 96 } };

	// Wrong answer: the ball comes down the pitch and hits the stumps
	public static final int[][] wrongPaths = rightPaths;
	/**
	 * x never leaves 120: the ball keeps a straight line.
	 */
	public static final int[][] wrongX = { { 0 }, { 120 }, { 120 },
			{ 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 120 },
			{ 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 120 }, { 120 },
			{ 120 } };
	/**
	 * y goes down 16 a frame, 156 to 284 at frame 9, and holds at 290 from frame 10 to the end.
	 */
	public static final int[][] wrongY = { { 0 }, { 156 }, { 172 },
			{ 188 }, { 204 }, { 220 }, { 236 }, { 252 }, { 268 }, { 284 },
			{ 290 }, { 290 }, { 290 }, { 290 }, { 290 }, { 290 }, { 290 },
			{ 290 } };

	// The result ball: x and width per result 0..5, y per nBall 0..1
	public static final int[] resultBallX = { 110, 110, 110, 110, 110, 110 };
	/**
	 * Every result ball is 20 wide, as are the ballRects.
	 */
	public static final int[] resultBallWidth = { 20, 20, 20, 20, 20, 20 };
	public static final int[] resultBallY = { 150, 130 };
}
