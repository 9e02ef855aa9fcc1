/*
 * Runs a quiz game on a fixed 240 by 300 canvas as a state machine keyed by screenState. Each
 * frame, update polls the held keys and passes one to handleKey or a soft-key handler, which
 * change game data and move between states. updateAnimations then advances the frame counters, and
 * renderFrame hands off to the draw method for the current state. A quiz asks up to ten questions
 * from one category file with no repeats and ends as game over after three wrong answers; three
 * completed quizzes end the game. Images are loaded per state by loadImages and released by
 * unloadImageSet, so each draw method needs the loads made when its state was entered.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * The Quiz Canvas for the Game.
 */
public final class QuizCanvas extends GameCanvas implements LookupTables {

	// Screen states
	private static final byte STATE_SPLASH = 1;
	/**
	 * These values are matched in switch statements in drawing, animation and key handling, so a
	 * new state needs its own case in drawScreenByState and in the key handlers before it can be
	 * shown or respond.
	 */
	private static final byte STATE_SPLASH_SOUND = 2;
	private static final byte STATE_SPLASH_PRESS_KEY = 3;
	private static final byte STATE_HIGHSCORES = 5;
	private static final byte STATE_ABOUT = 6;
	private static final byte STATE_CONTROLS = 7;
	private static final byte STATE_PUZZLE_QUESTION = 9;
	private static final byte STATE_PUZZLE_GAMESTATS = 10;
	private static final byte STATE_INTRODUCTION = 11;
	private static final byte STATE_HOW_TO_PLAY = 12;
	private static final byte STATE_PUZZLE_CHOICES = 13;
	private static final byte STATE_GAMEPLAY_BOARD = 14;
	private static final byte STATE_GAMEPLAY_ANSWER_FEEDBACK = 15;
	private static final byte STATE_QUIZ_RESULT = 16;
	private static final byte STATE_LIFELINE_SELECT = 17;
	private static final byte STATE_LIFELINE_ANSWER = 18;
	private static final byte STATE_RATE_SCREEN = 19;
	private static final byte STATE_LIFELINES_TEXT = 20;
	private static final byte STATE_GAME_OPTIONS = 21;
	private static final byte STATE_DELETE_DATA_CONFIRM = 22;

	// Result types
	private static final byte RESULT_QUIZ_COMPLETED = 0;
	/**
	 * resultType selects which summary drawQuizResult shows and which branch the soft keys take on
	 * the result screen; RESULT_NONE marks a quiz still running and is set by startNewQuiz and
	 * nextQuestionOrResult.
	 */
	private static final byte RESULT_GAME_OVER = 1;
	private static final byte RESULT_GAME_COMPLETED = 2;
	private static final byte RESULT_NONE = 10;

	/**
	 * drawText right-aligns only when its alignment argument equals this exact value; any value
	 * other than this and TOP|HCENTER draws from xstart.
	 */
	private static final int ALIGN_RIGHT = Graphics.TOP | Graphics.RIGHT;

	public DoubleDhamaalMidlet gameMidlet;
	public SoundManager soundManager;
	/**
	 * previousScreenState holds the in-game state that was left when the menu opened mid-quiz, and
	 * resuming from the main menu sets screenState back to it.
	 */
	public byte screenState;
	public byte previousScreenState;
	// The width and height of the screen
	public int canvasWidth;
	public int canvasHeight;
	// Score that is checked against the high score table
	public int roundScore;
	/**
	 * Result code written by applyAnswerRules: 0 for wrong, 5 when 6 points were added, 4 for 4
	 * points, and 3, 2 or 1 for that many points. drawAnswerFeedback picks its headline from it.
	 */
	public byte answerResult;
	/**
	 * Frames spent on the logo splash, capped at 35; drawSplash leaves STATE_SPLASH once it
	 * reaches 35 and resets it to 0.
	 */
	public int splashTime;
	/**
	 * Counts frames while a menu scroll arrow is lit; updateAnimations clears both highlights once
	 * it passes 3.
	 */
	public int flashCounter = 0;
	public Image imgLogo;
	public Image imgClickToEnter;
	public Image imgKey;
	/**
	 * System font used only for the plain-text messages, the rotate request and the reset
	 * confirmation; all other text goes through the bitmap strips in drawText.
	 */
	public Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
	/**
	 * Filled by loadMenuTexts with one row per line of the menu resource, split at commas; the row
	 * index is the menu number held in menuCurrentOption.
	 */
	public String[][] menuTexts;
	public String[] menuCurrentOptions;
	/**
	 * Entry count per menu. The main menu count is rewritten to 5 or 6 depending on fromQuiz,
	 * which together with menuFirstItem always yields five drawn rows.
	 */
	public byte[] numMenuEntries;
	/**
	 * Scratch flag of checkforOverCheatActivation, left true only when the last four recorded
	 * actions match its code.
	 */
	public boolean bActive;
	/**
	 * Selected row per menu, indexed by menu number; the main menu starts on row 1, the first row
	 * drawn when no game is in progress.
	 */
	public byte[] menuCurrentItemSclected;
	/**
	 * Number of the menu on screen; it indexes menuTexts, numMenuEntries and
	 * menuCurrentItemSclected, and handleMenuAction branches on it.
	 */
	public int menuCurrentOption;
	/**
	 * Scroll offset into the main menu captions: drawOptions draws caption i +
	 * menuFirstVisibleItem on row i, and handleMenuAction adds it to the selected row.
	 * menuScrollLimit bounds it, so a limit of 1 keeps it at 0 and a limit of 2 allows 0 or 1.
	 */
	public byte menuFirstVisibleItem;
	public byte menuScrollLimit;
	/**
	 * Sound level from 0 to 5 in the sound menu; stepping down to 0 also switches sound off.
	 */
	public int volumeLevel;
	public Image imgQuestionBg;
	public Image imgQuestionFrame;
	public Image imgBackground;
	public Image picTile;
	public Image logoWin;
	public Image topArrow_Lt;
	public Image topArrow;
	public Image downArrow_lt;
	public Image downArrow;
	public Image imgoptnBack;
	public Image picLogoCare;
	public Image imgOptionOverlay;
	public Image imgTitleOverlay;
	public Image imgTopBar;
	public Image imgQuestionTop;
	public Image imgoptnBackOrg;
	public Image imgScoreBoard;
	public Image picBall;
	public Image selectBox;
	public Image selectBoxLight;
	public Image imgkeyhint;
	public Image imgLifelinePanel;
	/**
	 * Per-frame counter that wraps from 1000 back to 0; the blink and the once-every-10-frames
	 * timer ticks test it with modulo.
	 */
	public int frameCount;
	/**
	 * Frames spent on the question screen during a quiz, capped at 7; resetBoardState sets it back
	 * to 0.
	 */
	public int answerReadyFrames;
	/**
	 * Frame index into the board animation tables, advanced each frame in STATE_GAMEPLAY_BOARD up
	 * to 17. The result ball appears from frame 8 on a right answer or frame 10 on a wrong one,
	 * and at 17 the screen moves on to the feedback.
	 */
	public byte boardFrame;
	/**
	 * Row index into resultBallY: 0 before board frame 9 and 1 from then on.
	 */
	public byte nBall;
	/**
	 * Horizontal shift of the highlighted selection box. updateAnimations steps it between 0 and 4
	 * with bMoveDown as the direction, giving the sequence 0, 4, 4, 0, 0 and repeating, so the box
	 * pulses.
	 */
	public byte selectBoxOffset;
	public boolean bMoveDown;
	/**
	 * Category chosen by nextCategory, 0 to 2; its ten questions are read from resource 7168 +
	 * currentCategory.
	 */
	public int currentCategory;
	/**
	 * Row of questionBank for the current question, 0 to 9.
	 */
	public int currentQuesID;
	/**
	 * True while the menu was opened from a running game; it adds the resume row to the main menu
	 * and routes New Game through the delete confirmation. restoreSavedState clears it.
	 */
	public boolean fromQuiz;
	/**
	 * Set when the player leaves an answer feedback or starts the next quiz; it decides whether
	 * imgOptionOverlay is drawn on the lifeline and board screens and lets answerReadyFrames
	 * count.
	 */
	public boolean inQuiz;
	/**
	 * updateAnimations sets this on every frame of the question screen and resetQuestionState
	 * clears it; while true the timer ticks, the selection box pulses and the question text is
	 * drawn.
	 */
	public boolean isPlaying;
	/**
	 * Set by the up and down keys in the menu to light an arrow; updateAnimations clears it again
	 * after about four frames.
	 */
	public boolean showScrollUp;
	public boolean showScrollDown;
	/**
	 * Ten questions of the current category, each an array from loadQuestionSet: index 0 the
	 * question text, 1 to 4 the choices, and 5 the number of the right choice written as text.
	 */
	public String[][] questionBank;
	/**
	 * Highlighted choice, 1 to 4, wrapping at both ends; applyAnswerRules compares it directly
	 * with the right-choice number.
	 */
	public byte arrowSelectedOption;
	/**
	 * Highlighted rating caption, 0 to 3, wrapping at both ends.
	 */
	public byte ratingIndex;
	/**
	 * 0 selects Right-Wrong and 1 selects Sabka Guru, in the order of lifelineNames in
	 * drawLifelines.
	 */
	public byte selectedLifeline;
	/**
	 * Highlighted Right-Wrong choice, 0 or 1; applyAnswerRules compares it with savedAnswerIndex.
	 */
	public byte selectedChoice;
	/**
	 * Choices built by prepareChoices: two strings for Right-Wrong, one for Sabka Guru.
	 */
	public String[] strLifeLines;
	/**
	 * answerResult of the last answer; it picks the board animation and indexes resultBallX. It is
	 * 10 between answers, which matches no case in drawBoardScene.
	 */
	public byte boardResult;
	/**
	 * Wrong answers in the current quiz; nextQuestionOrResult ends the quiz as game over at three.
	 */
	public byte wrongAnswers;
	public int points;
	/**
	 * Play timer, increased once every 10 frames while playing. drawTimer shows it as minutes and
	 * seconds, and applyAnswerRules scores against the limits 15 and 45.
	 */
	public int idleFrames;
	/**
	 * Uses left of Right-Wrong and Sabka Guru; startNewQuiz and startNewGame reset them to 2 and
	 * 1.
	 */
	public byte nOneCall;
	public byte nTwoCall;
	/**
	 * True once a lifeline was spent on this question; applyAnswerRules then checks selectedChoice
	 * against savedAnswerIndex and pays fewer points.
	 */
	public boolean lifelineUsed;
	public byte resultType;
	/**
	 * Set once the Sabka Guru answer screen has run on a frame divisible by 4; it reveals the hint
	 * box in drawAnswerScreen.
	 */
	public boolean showhint;
	/**
	 * Snapshot taken by saveState when a running game is paused into the menu and copied back by
	 * restoreSavedState on resume.
	 */
	public int saveCurrentCategory;
	public int saveCurrentQuesID;
	public byte saveWrongAnswers;
	public int savePoints;
	public int saveIdleFrames;
	public String saveText;
	public byte saveNTwoCall;
	public byte saveNOneCall;
	/**
	 * Totals across the quizzes of a game, shown by drawGameStats; applyRoundTotals adds or
	 * removes the current quiz's values.
	 */
	public int totalPoints;
	public int totalQuestions;
	public int totalWrongAnswers;
	public String midletVersion;
	/**
	 * While set, drawOptions shows the exit box, the left soft key ends the application, the right
	 * soft key closes the box and fire does nothing.
	 */
	public boolean showExitConfirm;
	/**
	 * Four captions loaded by loadQuestionSet from the first line of resource 7187 and drawn by
	 * drawRateScreen.
	 */
	public String[] ratingOptions;
	/**
	 * Assigned the arrays held by gameMidlet.prefs, so sorting or swapping them here reorders
	 * those same arrays.
	 */
	public String[] topNames;
	public int[] topScores;
	// for user's name
	public Form submitScreen;
	public Command submitCommand;
	public Command cancelCommand;
	public TextField textfield;
	public StringItem UserName;
	/**
	 * Questions drawn so far in this quiz, 0 to 10; nextQuestion increases it and ten completes
	 * the quiz.
	 */
	public int questionsAttempted;
	/**
	 * Completed quizzes in this game; reaching 3 gives the game-completed result.
	 */
	public int quizzesPlayed;
	/**
	 * Separate generators for categories and questions, each reduced modulo 3 or 10 by its picker
	 * method.
	 */
	public Random categoryPicker;
	public Random questionPicker;
	/**
	 * A 1 marks a question row already asked in this quiz, so nextQuestion skips it; startNewQuiz
	 * and startNewGame clear it.
	 */
	public int[] usedQuestions;
	/**
	 * A 1 marks a category already played in this game; only startNewGame clears it.
	 */
	public int[] usedCategories;
	/**
	 * Static, so it outlives a single game. When set, the choices screen shows the right answer
	 * and startNewGame begins with both counters at 10; drawResetConfirm clears it.
	 */
	public static boolean cheatUnlocked;
	/**
	 * True while the display width is not 240; renderFrame then draws the rotate message and
	 * handleKey ignores every key.
	 */
	public boolean wrongScreenSize;
	/**
	 * Records that sound was already off when pauseSound ran, so resumeSound leaves it off.
	 */
	public boolean soundWasOff;
	/**
	 * Bitmap font strips: each glyph sits at its draw offset inside a strip and is shown by
	 * clipping to its width. The High strips are used when drawText gets animate value 3.
	 */
	public Image smalllower;
	public Image smallUpper;
	public Image smallDigits;
	public Image imgsmallHighlower;
	public Image imgsmallHighUpper;
	public Image imgsmallHighDigits;
	public Image smallfont_rotating;
	public Image smallfont_to_rotate;
	public Image small_Font;
	/**
	 * Left edge of each glyph inside its strip, filled by the static block from the widths.
	 */
	public static final int[] smallUpperDrawOffSet;
	public static final int[] smalllowerDrawOffSet;
	/**
	 * Widths in pixels of the 34 glyphs of the upper strip in glyphIndex order: 26 letters, then 8
	 * symbols at 26 to 33.
	 */
	public static final int[] smallUpperWidths = { 10, 8, 9, 9, 8, 8, 10, 9, 2, 6, 9, 7, 10, 9, 10, 8, 10, 10, 8, 8,
			9, 10, 14, 8, 10, 8, 12, 6, 9, 4, 4, 7, 9, 5 };
	/**
	 * Also 34 entries in glyphIndex order: 26 lower-case letters, then the punctuation glyphs 26
	 * to 33.
	 */
	public static final int[] smalllowerWidth;
	public static final int[] smallDigitsDrawOffSet;
	/**
	 * Ten digit widths; only '1' is narrower, at 4 pixels.
	 */
	public static final int[] smallDigitsWidth;
	public boolean scrollEnabled;
	/**
	 * Index of the first text line drawn; help screens move it 12 lines per key press and the
	 * question screen 5.
	 */
	public int scrollOffset;
	/**
	 * Number of lines that fit in the text area, recomputed by drawTextLines as
	 * totalAvailableLines / 20.
	 */
	public int maxVisibleOptions;
	/**
	 * Height in pixels of the text area set by setTextBox; at 20 pixels per line, 120 fits six
	 * lines.
	 */
	public int totalAvailableLines;
	/**
	 * Lines of the current text. setTextBox points it at paragraphs and refills that same Vector,
	 * so lines from an earlier screen do not survive.
	 */
	public Vector textEntries;
	// About Text
	public String aboutText;
	// How To Play
	public String howToPlayText;
	// Controls Text
	public String controlsText;
	/**
	 * Loaded once in the constructor; the screens only point text at these strings.
	 */
	public String lifelinesText;
	public String introductionText;
	public int textIndex;
	/**
	 * Top-left corner of the text area, set by setTextBox.
	 */
	public int textStartX;
	public int textStartY;
	/**
	 * Total characters over all split lines, without the '|' separators.
	 */
	public int charCount;
	public Vector paragraphs;
	/**
	 * Source text for setTextBox, with '|' marking each line break.
	 */
	public String text;
	/**
	 * Number of characters drawText draws. With reset false it grows by one per call, so a string
	 * appears a letter at a time; every call shown passes true, so whole strings are drawn.
	 */
	public int tabWidth;
	/**
	 * Last four actions seen on the About screen, oldest first.
	 */
	public int[] enteredCheatCode;
	/**
	 * First drawn row of the current menu: 1 on the main menu when no game is in progress,
	 * otherwise 0.
	 */
	public int menuFirstItem;
	/**
	 * Position, 0 or 1, of the right answer among the lifeline choices built by prepareChoices.
	 */
	public byte savedAnswerIndex;
	/**
	 * Set by readField when it reads '$' and cleared at a normal field end; readChoices stops
	 * early when it is set.
	 */
	public boolean endOfData;
	/**
	 * The player's sound choice, flipped from the main menu; handleEvent applies it again on event
	 * 5.
	 */
	public boolean soundOn;

	// The draw offsets of each glyph are the running sums of the glyph widths.
	static {
		// For the upper strip the widths begin 10, 8, 9, so the offsets begin 0, 10, 18, 27.
		smallUpperDrawOffSet = new int[smallUpperWidths.length];
		int offset = 0;
		for (int i = 0; i < smallUpperDrawOffSet.length; i++) {
			// The first glyph starts at pixel 0; both branches add the glyph's width after
			// storing, so index i gets the sum of widths 0 to i-1.
			if (i > 0) {
				smallUpperDrawOffSet[i] = offset;
				offset += smallUpperWidths[i];
			} else {
				smallUpperDrawOffSet[i] = 0;
				offset += smallUpperWidths[0];
			}
		}
		// Widths begin 7, 7, 6, so the lower strip offsets begin 0, 7, 14, 20.
		smalllowerWidth = new int[] { 7, 7, 6, 7, 7, 5, 7, 7, 2, 4, 7, 2, 10, 7, 7, 7, 7, 5, 6, 5, 7, 8, 10, 6, 8, 6,
				3, 2, 2, 2, 6, 2, 11, 2 };
		smalllowerDrawOffSet = new int[smalllowerWidth.length];
		int lowerOffset = 0;
		for (int i = 0; i < smalllowerDrawOffSet.length; i++) {
			if (i > 0) {
				smalllowerDrawOffSet[i] = lowerOffset;
				lowerOffset += smalllowerWidth[i];
			} else {
				smalllowerDrawOffSet[i] = 0;
				lowerOffset += smalllowerWidth[0];
			}
		}
		// Digit '1' is 4 wide, so the digit offsets begin 0, 7, 11, 18.
		smallDigitsWidth = new int[] { 7, 4, 7, 7, 7, 7, 7, 7, 7, 7 };
		smallDigitsDrawOffSet = new int[smallDigitsWidth.length];
		int digitOffset = 0;
		for (int i = 0; i < smallDigitsDrawOffSet.length; i++) {
			if (i > 0) {
				smallDigitsDrawOffSet[i] = digitOffset;
				digitOffset += smallDigitsWidth[i];
			} else {
				smallDigitsDrawOffSet[i] = 0;
				digitOffset += smallDigitsWidth[0];
			}
		}
	}

	// This procedure returns the next unused random question of the quiz.
	private int nextQuestion() {
		// Random.nextInt() can be negative, so the remainder is negated when below zero. For
		// example, -37 % 10 is -7, which becomes row 7. The loop repeats until it finds a row not
		// marked in usedQuestions.
		do {
			// Once ten questions have been drawn, all rows are marked and the search could not
			// end, so this returns row 9 without marking or counting anything.
			if (questionsAttempted >= 10)
				return 9;
			currentQuesID = questionPicker.nextInt() % 10;
			if (currentQuesID < 0)
				currentQuesID *= -1;
		} while (usedQuestions[currentQuesID] != 0);

		// Marking and counting happen together, so each successful call advances
		// questionsAttempted by exactly one.
		usedQuestions[currentQuesID] = 1;
		questionsAttempted++;
		return currentQuesID;
	}

	/**
	 * Same scheme as nextQuestion over three categories. It loops until it finds an entry of
	 * usedCategories still at 0; startNewGame clears all three before its call, and the result
	 * screens pick again only while quizzesPlayed is below 3.
	 */
	private int nextCategory() {
		currentCategory = categoryPicker.nextInt() % 3;

		if (currentCategory < 0) {
			currentCategory *= -1;
		}

		while (usedCategories[currentCategory] != 0) {

			currentCategory = categoryPicker.nextInt() % 3;

			if (currentCategory < 0) {
				currentCategory *= -1;
			}

		}

		usedCategories[currentCategory] = 1;
		return currentCategory;

	}

	/**
	 * Stores the current score with the given date and sorts the high score
	 * table by score.
	 */
	public final void recordHighScore(String date) {
		// An empty date skips the whole method, so nothing is stored and the arrays are left
		// alone.
		if (!date.equals("")) {
			// The score is added through prefs first; the local arrays then refer to prefs' own
			// arrays, so the sort below reorders the stored table.
			gameMidlet.prefs.addScore(date, roundScore);
			topNames = gameMidlet.prefs.names;
			topScores = gameMidlet.prefs.scores;
			// Counts the filled slots, stopping at the first null name or at 11.
			int count = 0;
			while (topNames[count] != null && ++count != 11) {
			}
			// Exchange sort into descending score order, moving the name with its score so pairs
			// stay together. Scores 5, 9, 7 become 9, 5, 7 on pass i=0 and 9, 7, 5 on pass i=1.
			for (int i = 0; i < count - 1; i++) {
				for (int j = i + 1; j < count; j++) {
					if (topScores[j] > topScores[i]) {
						int tempScore = topScores[i];
						topScores[i] = topScores[j];
						topScores[j] = tempScore;
						String tempName = topNames[i];
						topNames[i] = topNames[j];
						topNames[j] = tempName;
					}
				}
			}
		}
	}

	/**
	 * gameMidlet is taken from the static DoubleDhamaalMidlet.instance rather than from the midlet
	 * argument, and it is also used as the name form's command listener.
	 */
	public QuizCanvas(MIDlet midlet) {
		super(midlet);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		menuTexts = new String[12][13];
		numMenuEntries = new byte[] { 6, 3, 2, 3, 2, 5 };
		bActive = false;
		// The main menu starts on row 1, the first row drawn when no game is in progress.
		menuCurrentItemSclected = new byte[] { 1, 0, 0, 0, 0, 0 };
		volumeLevel = 0;
		usedQuestions = new int[10];
		usedCategories = new int[3];
		scrollOffset = 0;
		totalAvailableLines = 0;
		textEntries = new Vector(1);

		// The five help texts are read once here, each up to its '$' marker; later screens only
		// point text at them.
		aboutText = readFiles(1029);
		howToPlayText = readFiles(7184);
		controlsText = readFiles(7183);
		lifelinesText = readFiles(7188);
		introductionText = readFiles(7185);

		textIndex = 0;
		paragraphs = new Vector(1);
		text = " ";

		enteredCheatCode = new int[4];
		endOfData = false;
		gameMidlet = DoubleDhamaalMidlet.instance;
		System.out.println("this.Main :" + gameMidlet);
		soundManager = new SoundManager(this);
		// Fixed logical size used by nearly all drawing; only the rotate message and the reset
		// confirmation measure the real display.
		canvasWidth = 240;
		canvasHeight = 300;

		categoryPicker = new Random();
		questionPicker = new Random();

		submitScreen = new Form("");
		// The name field accepts at most 6 characters of any kind.
		textfield = new TextField("Enter Your Name", "", 6, TextField.ANY);
		UserName = new StringItem("", "");
		submitCommand = new Command("Submit", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.OK, 2);
		submitScreen.append(textfield);
		submitScreen.append(UserName);
		categoryPicker = new Random();
		questionPicker = new Random();
		submitScreen.addCommand(submitCommand);
		submitScreen.addCommand(cancelCommand);
		submitScreen.setCommandListener(gameMidlet);
		// Number of menu entries per menu
		numMenuEntries = new byte[] { 6, 3, 2, 3, 2, 5 };
	}

	/**
	 * Reacts to numbered events before passing each one to the superclass. Event 0 creates a
	 * SoundPlayer and records a tracker event, event 1 pauses a running game into the main menu,
	 * and event 5 applies soundOn again unless the rotate message or a confirmation is showing.
	 */
	public final void handleEvent(int event) {
		if (event == 0) {
			new SoundPlayer(this, 10);
			EventTracker.track(1, 0);
		} else if (event == 1) {
			// If a game is on, change to the options menu
			if (screenState != STATE_DELETE_DATA_CONFIRM && screenState != 23
					&& screenState != STATE_QUIZ_RESULT
					&& screenState != STATE_GAME_OPTIONS
					&& screenState != STATE_HIGHSCORES
					&& screenState != STATE_PUZZLE_GAMESTATS
					&& screenState != STATE_LIFELINES_TEXT
					&& screenState != STATE_ABOUT
					&& screenState != STATE_CONTROLS) {
				System.out.println("SAAAAAAAAAAAAAAAAAA");
				// Same steps as the right soft key on the question screen: save a snapshot, add
				// the quiz to the totals and open the main menu with the resume row selected.
				if (isPlaying) {
					previousScreenState = screenState;
					fromQuiz = true;
					saveState();
					// Completed quizzes and games were already added to the totals, so only a
					// running quiz is added here; resuming takes it back out with
					// applyRoundTotals(true).
					if (resultType != RESULT_QUIZ_COMPLETED
							&& resultType != RESULT_GAME_COMPLETED) {
						applyRoundTotals(false);
					}
					unloadImageSet(STATE_PUZZLE_QUESTION);
					loadImages(STATE_GAME_OPTIONS);
					screenState = STATE_GAME_OPTIONS;
					menuCurrentOption = 0;
					menuCurrentOptions = menuTexts[menuCurrentOption];
					System.out.println("5555555555555555555555555");
					// Row 0 is the resume entry, which is drawn because fromQuiz is set, and the
					// menu then has five rows.
					menuCurrentItemSclected[menuCurrentOption] = 0;
					numMenuEntries[menuCurrentOption] = 5;
				}
			}
		} else if (event == 5 && !wrongScreenSize && !showExitConfirm
				&& screenState != STATE_DELETE_DATA_CONFIRM && screenState != 23) {
			// Apply the current sound setting
			if (soundOn) {
				// Turning sound on raises volumeLevel by one and plays sound 0; turning it off
				// sets the level to 0 and stops playback.
				SoundManager.soundEnabled = true;
				volumeLevel++;
				soundManager.playSound(0);
			} else {
				volumeLevel = 0;
				SoundManager.soundEnabled = false;
				SoundManager.stopSound();
			}
		}
		// The superclass handler runs after this class's reaction, for every event.
		super.handleEvent(event);
	}

	/**
	 * Runs once per frame: sets the frame time bounds, latches and handles keys, tracks the
	 * display width, then advances animations. onVisibilityChange gets 1 only when the width first
	 * stops being 240 and 2 only when it returns.
	 */
	public final void update() {
		setTargetMinMs(100);
		setTargetMaxMs(140);
		swapKeyStates();
		pollKeys();
		if (240 != getWidth()) {
			if (!wrongScreenSize) {
				onVisibilityChange(1);
			}
			wrongScreenSize = true;
		} else {
			if (wrongScreenSize) {
				onVisibilityChange(2);
			}
			wrongScreenSize = false;
		}
		updateAnimations();
	}

	/**
	 * This procedure decides what graphics to display on the screen at any
	 * given point of time.
	 */
	public final void renderFrame(Graphics grp) {
		// Game screens are drawn only at width 240; any other width gets a black screen with a
		// centred two-line request for portrait mode.
		if (!wrongScreenSize && 240 == getWidth()) {
			drawScreenByState(grp);
			return;
		}

		int compWidth = getWidth();
		int compHeight = getHeight();

		// Set the background color to black
		grp.setColor(0);
		grp.fillRect(0, 0, compWidth, compHeight);

		grp.setColor(255, 255, 255);
		grp.setFont(smallFont);
		int stringWidth = smallFont.stringWidth("PLEASE SWITCH THE SCREEN");
		int fontHeight = smallFont.getHeight();
		// The two lines sit half a font height above and below the centre. With height 300 and a
		// 14-pixel font, (300 - 14) >> 1 = 143, so they are drawn at y 136 and 150.
		grp.drawString("PLEASE SWITCH THE SCREEN", (compWidth - stringWidth) >> 1,
				((compHeight - fontHeight) >> 1) - (fontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		grp.drawString("BACK TO THE PORTRAIT MODE", (compWidth - smallFont
				.stringWidth("BACK TO THE PORTRAIT MODE")) >> 1,
				((compHeight - fontHeight) >> 1) + (fontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Records whether sound was already off, then stops and disables it; resumeSound uses that
	 * record.
	 */
	public final void pauseSound() {
		if (!SoundManager.soundEnabled) {
			soundWasOff = true;
		}
		SoundManager.stopSound();
		SoundManager.soundEnabled = false;
	}

	/**
	 * Restarts sound 0 only if sound was on when pauseSound ran.
	 */
	public final void resumeSound() {
		if (!soundWasOff) {
			SoundManager.soundEnabled = true;
			soundManager.playSound(0);
		}
	}

	/**
	 * This procedure is used for the animations and timers that don't depend
	 * directly on what the user has pressed.
	 */
	private void updateAnimations() {
		try {
			// frameCount steps by one per frame and wraps after 1000; the blink and tick tests
			// below use it with modulo.
			if (frameCount >= 1000)
				frameCount = 0;
			else
				frameCount++;
			switch (screenState) {
			// Counts splash frames and holds at 35; drawSplash makes the switch to the next
			// screen.
			case STATE_SPLASH:
				splashTime++;
				if (splashTime >= 35) {
					splashTime = 35;
				}
				break;
			// Any frame on the question screen marks play as started, so the timer runs from the
			// moment a question is shown.
			case STATE_PUZZLE_QUESTION:
				isPlaying = true;
				if (inQuiz) {
					answerReadyFrames++;
					if (answerReadyFrames >= 7) {
						answerReadyFrames = 7;
						isPlaying = true;
					}
				}
				// idleFrames ticks once every 10 frames, so reaching the 15-tick limit for full
				// points takes 150 frames.
				if (isPlaying && frameCount % 10 == 0) {
					idleFrames++;
				}
				break;
			case STATE_PUZZLE_CHOICES:
				if (isPlaying) {
					if (frameCount % 10 == 0) {
						idleFrames++;
					}

					// Pulse of the selection box: the offset rises to 4, holds for a frame, falls
					// to 0 and holds again, with bMoveDown as the direction.
					if (bMoveDown) {
						if (selectBoxOffset < 4) {
							selectBoxOffset += 4;
						} else {
							bMoveDown = false;
						}
					} else {
						if (selectBoxOffset > 0) {
							selectBoxOffset -= 4;
						} else {
							bMoveDown = true;
						}
					}
				}
				break;
			// nBall moves to 1 from frame 9. At frame 17 the board screen hands over to the answer
			// feedback and, with sound on, sound 0 starts again.
			case STATE_GAMEPLAY_BOARD:
				boardFrame++;
				if (boardFrame >= 9) {
					nBall++;
					if (nBall >= 1) {
						nBall = 1;
					}
				}
				if (boardFrame >= 17) {
					boardFrame = 17;
					screenState = STATE_GAMEPLAY_ANSWER_FEEDBACK;
					if (SoundManager.soundEnabled) {
						SoundManager.stopSound();
						soundManager.playSound(0);
					}
				}
				break;
			case STATE_LIFELINE_SELECT:
			case STATE_LIFELINE_ANSWER:
				if (isPlaying) {
					if (frameCount % 10 == 0) {
						idleFrames++;
					}

					if (bMoveDown) {
						if (selectBoxOffset < 4) {
							selectBoxOffset += 4;
						} else {
							bMoveDown = false;
						}
					} else {
						if (selectBoxOffset > 0) {
							selectBoxOffset -= 4;
						} else {
							bMoveDown = true;
						}
					}
				}
				// The Sabka Guru hint shows from the first frame counted as a multiple of 4 and
				// stays until resetQuestionState clears showhint.
				if (screenState == STATE_LIFELINE_ANSWER && selectedLifeline == 1
						&& frameCount % 4 == 0) {
					showhint = true;
				}
				break;
			case STATE_RATE_SCREEN:
				if (bMoveDown) {
					if (selectBoxOffset < 4) {
						selectBoxOffset += 4;
					} else {
						bMoveDown = false;
					}
				} else {
					if (selectBoxOffset > 0) {
						selectBoxOffset -= 4;
					} else {
						bMoveDown = true;
					}
				}
				break;
			// While an arrow is lit, flashCounter counts up, and on its fourth frame both
			// highlights are cleared.
			case STATE_GAME_OPTIONS:
				if (showScrollDown || showScrollUp) {
					flashCounter++;
				}

				if (flashCounter > 3) {
					flashCounter = 0;
					if (showScrollDown) {
						showScrollDown = false;
					}
					if (showScrollUp) {
						showScrollUp = false;
					}
				}
				break;
			default:
				break;
			}
			repaint();
		} catch (Exception ex) {
		}
	}

	/**
	 * This procedure reads a text resource up to the '$' end marker.
	 */
	private static String readFiles(int resourceId) {
		// Reads one byte per character until the '$' marker, which is dropped, then trims the
		// result. If reading throws an IOException, the stack trace is printed and the empty
		// string is returned.
		String retVal = "";

		try {
			DataInputStream in = ResourceLoader.openStream(resourceId);

			StringBuffer str = new StringBuffer();
			char temp;

			while ((temp = (char) in.read()) != '$') {
				str.append(temp);
			}
			retVal = str.toString().trim();
			in.close();
			return retVal;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * Handles the drawing of the text screens.
	 */
	private void drawTextScreen(Graphics grp) {
		grp.setColor(0xffffff);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		// Draw an inner white border onto a maroon background.
		grp.setColor(0xb10000);
		grp.fillRect(1, 1, canvasWidth - 2, canvasHeight);
		// drawOverlay(false) paints the background and title images after the fills, so they cover
		// the maroon wherever they are opaque.
		drawOverlay(grp, false);
		if (screenState == STATE_ABOUT) {
			drawText(grp, "ABOUT", canvasWidth >> 1, 13, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		} else if (screenState == STATE_CONTROLS) {
			drawText(grp, "CONTROLS", canvasWidth >> 1, 13, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		} else if (screenState == STATE_LIFELINES_TEXT) {
			drawText(grp, "LIFELINES", canvasWidth >> 1, 13, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		} else if (screenState == STATE_HOW_TO_PLAY) {
			drawText(grp, "HOW TO PLAY", canvasWidth >> 1, 13, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		} else if (screenState == STATE_INTRODUCTION) {
			drawText(grp, "INTRODUCTION", canvasWidth >> 1, 13, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		}

		drawFooter(grp);

		if (screenState == STATE_ABOUT
				|| screenState == STATE_CONTROLS
				|| screenState == STATE_LIFELINES_TEXT
				|| screenState == STATE_INTRODUCTION
				|| screenState == STATE_HOW_TO_PLAY) {
			// Every text screen gets Back on the right soft key; How to Play and Introduction also
			// get Next on the left, matching softKeyLeft for those states.
			drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
		}

		if (screenState == STATE_HOW_TO_PLAY
				|| screenState == STATE_INTRODUCTION) {
			drawText(grp, "Next", 42, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		}

		drawTextLines(grp);
		int centerX = canvasWidth / 2;
		if (screenState == STATE_ABOUT || screenState == STATE_CONTROLS
				|| screenState == STATE_LIFELINES_TEXT
				|| screenState == STATE_INTRODUCTION
				|| screenState == STATE_HOW_TO_PLAY
				|| screenState == STATE_PUZZLE_QUESTION) {
			grp.setColor(255, 255, 0);
			// Draw up arrow
			if (scrollOffset > 0) {
				grp.drawRect(centerX - 1, 41, 1, 1);
				grp.drawRect(centerX - 2, 42, 3, 1);
				grp.drawRect(centerX - 3, 43, 5, 1);
			}
			// Draw down arrow
			if (scrollOffset + maxVisibleOptions < textEntries.size() - 1) {
				int startY = canvasHeight - 12 - 15;
				grp.drawRect(centerX + 1 - 5, startY + 1, 5, 1);
				grp.drawRect(centerX + 2 - 5, startY + 2, 3, 1);
				grp.drawRect(centerX + 3 - 5, startY + 3, 1, 1);
			}
		}
	}

	/**
	 * Lines are placed 20 pixels apart. Only lines whose offset stays below totalAvailableLines -
	 * 10 are drawn: with 120 pixels, offsets 0 to 100 pass, so six lines show, matching
	 * maxVisibleOptions = 6.
	 */
	private void drawTextLines(Graphics grp) {
		int yOffset = 0;
		maxVisibleOptions = totalAvailableLines / 20;
		byte startIndex = 0;
		if (scrollEnabled) {
			startIndex = (byte) scrollOffset;
		}

		for (byte i = startIndex; i < textEntries.size(); i++) {
			String rawLine = (String) textEntries.elementAt(i);
			if (yOffset < totalAvailableLines - 10) {
				// During play the question text is moved 38 pixels left and 10 down from the set
				// corner unless the help menu (3) is current. With setTextBox(55, 110, ...), lines
				// start at x 17 and y 120.
				if (isPlaying && menuCurrentOption != 3) {
					drawText(grp, rawLine, textStartX - 38,
							textStartY + yOffset + 10, Graphics.TOP
									| Graphics.LEFT, true, 2);
				} else {
					drawText(grp, rawLine, textStartX, textStartY + yOffset,
							Graphics.TOP | Graphics.LEFT, true, 2);
				}
				yOffset += 20;
			}
		}
	}

	/**
	 * This procedure sets textStartX, textStartY and the height of the text
	 * area, and splits the text into lines at each '|'.
	 * 
	 * textX, textY is the top left corner of text display area.
	 */
	private void setTextBox(int textX, int textY, int pixelsPerLine) {
		// Cuts the text at each '|' and always adds the tail after the last one, so a text without
		// '|' becomes one line. For example, "Ab|Cd" gives "Ab" and "Cd", with charCount 4.
		totalAvailableLines = pixelsPerLine;
		char[] chars = text.toCharArray();
		int startIndex = 0;
		textStartX = textX;
		textStartY = textY;
		text = new String(chars);
		// textEntries and paragraphs become the same Vector, so clearing it here drops the
		// previous screen's lines.
		textEntries = paragraphs;
		textEntries.removeAllElements();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '|') {
				String currLine = text.substring(startIndex, i);
				textEntries.addElement(currLine);
				startIndex = i + 1;
			}
		}
		textEntries.addElement(text.substring(startIndex, text.length()));
		charCount = 0;
		for (byte i = 0; i < textEntries.size(); i++) {
			charCount += ((String) textEntries.elementAt(i)).length();
		}
	}

	/**
	 * This procedure is to display the string at the specified location with
	 * the bitmap fonts. String is aligned at the specified location with the
	 * passed in alignment.
	 * 
	 * Only single line text should be passed in.
	 */
	private void drawText(Graphics grp, String str, int xstart, int ystart,
			int alignment, boolean reset, int animate) {
		// The measured width fixes the start point. Centred text starts at xstart - strlen/2 - 2
		// and right-aligned text at xstart - strlen; a width of 41 centred on 120 starts at 120 -
		// 20 - 2 = 98.
		int strlen = measureText(str);
		int X;
		if (alignment == (Graphics.TOP | Graphics.HCENTER)) {
			X = xstart - (strlen >> 1) - 2;
		} else if (alignment == ALIGN_RIGHT) {
			X = xstart - strlen;
		} else {
			X = xstart;
		}
		int Y = ystart;

		if (reset) {
			tabWidth = str.length();
		} else if (tabWidth < str.length()) {
			tabWidth++;
		}

		// Each glyph is drawn by clipping to its cell and drawing the whole strip moved left by
		// the glyph's offset, so only that glyph shows inside the clip.
		for (int i = 0; i < tabWidth; i++) {
			char currChar = str.charAt(i);
			int charIndex = glyphIndex(currChar);
			// animate values 1 and 2 draw the normal strip and 3 the highlight strip; any other
			// value draws nothing but still advances X.
			if (currChar >= '0' && currChar <= '9') {
				grp.setClip(X, Y, smallDigitsWidth[charIndex], smallDigits.getHeight());
				if (animate == 1) {
					grp.drawImage(smallDigits, X - smallDigitsDrawOffSet[charIndex], Y,
							Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 3) {
					grp.drawImage(imgsmallHighDigits, X - smallDigitsDrawOffSet[charIndex], Y,
							Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 2) {
					grp.drawImage(smallDigits, X - smallDigitsDrawOffSet[charIndex], Y,
							Graphics.TOP | Graphics.LEFT);
				}
				grp.setClip(0, 0, canvasWidth, canvasHeight);
				// Each glyph advances X by its width plus one pixel of spacing; characters outside
				// the three sets neither draw nor move X.
				X += smallDigitsWidth[charIndex] + 1;
			} else if (currChar >= 'A' && currChar <= 'Z' || currChar == '@'
					|| currChar == '*' || currChar == '#' || currChar == '('
					|| currChar == ')' || currChar == '?' || currChar == '&'
					|| currChar == '/') {
				grp.setClip(X, Y, smallUpperWidths[charIndex], smallUpper.getHeight());
				if (animate == 1) {
					grp.drawImage(smallUpper, X - smallUpperDrawOffSet[charIndex],
							Y, Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 3) {
					grp.drawImage(imgsmallHighUpper, X - smallUpperDrawOffSet[charIndex],
							Y, Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 2) {
					grp.drawImage(smallUpper, X - smallUpperDrawOffSet[charIndex],
							Y, Graphics.TOP | Graphics.LEFT);
				}
				X += smallUpperWidths[charIndex] + 1;
			} else if (currChar >= 'a' && currChar <= 'z' || currChar == ','
					|| currChar == '`' || currChar == '!' || currChar == '-'
					|| currChar == ' ' || currChar == ':' || currChar == '\''
					|| currChar == '.') {
				grp.setClip(X, Y, smalllowerWidth[charIndex], smalllower.getHeight());
				if (animate == 1) {
					grp.drawImage(smalllower, X - smalllowerDrawOffSet[charIndex], Y,
							Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 3) {
					grp.drawImage(imgsmallHighlower, X - smalllowerDrawOffSet[charIndex],
							Y, Graphics.TOP | Graphics.LEFT);
				}
				if (animate == 2) {
					grp.drawImage(smalllower, X - smalllowerDrawOffSet[charIndex], Y,
							Graphics.TOP | Graphics.LEFT);
				}
				X += smalllowerWidth[charIndex] + 1;
			} else if (currChar == ' ') {
				X += smalllowerWidth[glyphIndex(currChar)];
			}
		}
		grp.setClip(0, 0, canvasWidth, canvasHeight);
	}

	/**
	 * Returns the index of a character in its font strip: 0-9 for digits,
	 * 0-25 for letters and 26-33 for the punctuation characters.
	 */
	private static int glyphIndex(char c) {

		// Lower-casing first gives 'A' and 'a' the same index, so the upper and lower strips share
		// one letter order.
		c = Character.toLowerCase(c);
		if (c >= '0' && c <= '9') {
			return (c - '0');
		}

		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
			return (c - 'a');

		// Each symbol index is shared by a lower-strip and an upper-strip character. Index 26 is
		// ',' in the lower strip and '@' in the upper one, and drawText chooses the strip from the
		// original character.
		if (c == ',' || c == '@') {
			return 26;
		}

		if (c == ':' || c == '*') {
			return 27;
		}

		if (c == '`' || c == '\'' || c == '#') {
			return 28;
		}

		if (c == '!' || c == '(') {
			return 29;
		}

		if (c == '-' || c == ')') {
			return 30;
		}
		if (c == '.' || c == '?') {
			return 31;
		}

		if (c == '&')
			return 32;

		if (c == ' ' || c == '/')
			return 33;

		// Any other character maps to index 0.
		return 0;
	}

	/**
	 * Returns the number of pixels that is required to draw the text.
	 */
	private static int measureText(String text) {

		// Adds glyph widths. Lower-strip and digit glyphs add one spacing pixel except for the
		// last character, upper-strip glyphs add none, and one pixel is added at the end. For
		// example, "ab" gives 7 + 1 + 7 + 1 = 16.
		int strlen = 0;
		try {

			for (int i = 0; i < text.length(); i++) {

				char currChar = text.charAt(i);
				if (currChar >= 'A' && currChar <= 'Z' || currChar == '@'
						|| currChar == '*' || currChar == '#' || currChar == '('
						|| currChar == ')' || currChar == '?' || currChar == '&'
						|| currChar == '/') {
					strlen += smallUpperWidths[glyphIndex(currChar)];
				} else if (currChar >= 'a' && currChar <= 'z' || currChar == ','
						|| currChar == '`' || currChar == '!' || currChar == '-'
						|| currChar == ' ' || currChar == ':'
						|| currChar == '\'' || currChar == '.') {
					strlen += smalllowerWidth[glyphIndex(currChar)];
					if (i != text.length() - 1)
						strlen++;
				} else if (currChar >= '0' && currChar <= '9') {
					strlen += smallDigitsWidth[glyphIndex(currChar)];
					if (i != text.length() - 1)
						strlen++;
				}
			}
		} catch (Exception exg) {
			exg.printStackTrace();
		}
		return strlen + 1;
	}

	/**
	 * Reads the comma separated menu texts, one menu per line, up to '#'.
	 */
	private void loadMenuTexts(int resourceID) {
		// Each line fills one row of menuTexts, a comma starts the next column, and a line whose
		// first byte is '#' ends the data. The first column is set empty before each line.
		int sectionIndex = 0;
		int fieldIndex = 0;
		DataInputStream in = ResourceLoader.openStream(resourceID);

		try {
			// The byte read before each row is only tested for '#'; the inner loop appends every
			// byte after it up to and including the newline.
			int temp = in.read();
			while (temp != '#') {
				menuTexts[sectionIndex][0] = "";
				while (temp != '\n') {
					char tempChar = (char) (temp = in.read());
					if (temp == ',') {
						fieldIndex++;
						menuTexts[sectionIndex][fieldIndex] = "";
						continue;
					}
					String oldString = menuTexts[sectionIndex][fieldIndex];
					menuTexts[sectionIndex][fieldIndex] = oldString + tempChar;
				}

				temp = in.read();
				fieldIndex = 0;
				sectionIndex++;
			}
			in.close();
		} catch (Exception e) {
		}
		System.gc();
	}

	/**
	 * This procedure loads all the images needed for a state. Images that are
	 * already loaded are not loaded again.
	 * 
	 * Any changes made to the procedure should reflect in unloadImageSet also.
	 */
	public final void loadImages(byte state) {
		try {
			// Each field loads only while null, so repeated calls cost nothing and a field reloads
			// only after unloadImageSet has nulled it. An exception stops the remaining loads for
			// that state and is only printed.
			switch (state) {
			case STATE_SPLASH:
				if (imgLogo == null)
					imgLogo = ResourceLoader.loadImage(1026);
				if (smalllower == null)
					smalllower = ResourceLoader.loadImage(9227);
				if (imgsmallHighlower == null)
					imgsmallHighlower = ResourceLoader.loadImage(9228);
				if (smallfont_rotating == null)
					smallfont_rotating = ResourceLoader.loadImage(9226);
				if (imgsmallHighUpper == null)
					imgsmallHighUpper = ResourceLoader.loadImage(9219);
				if (smallUpper == null)
					smallUpper = ResourceLoader.loadImage(9218);
				if (smallfont_to_rotate == null)
					smallfont_to_rotate = ResourceLoader.loadImage(9217);
				if (smallDigits == null)
					smallDigits = ResourceLoader.loadImage(9224);
				if (imgsmallHighDigits == null)
					imgsmallHighDigits = ResourceLoader.loadImage(9225);
				if (small_Font == null)
					small_Font = ResourceLoader.loadImage(9223);
				break;
			case STATE_SPLASH_SOUND:
				if (picTile == null)
					picTile = ResourceLoader.loadImage(9220);
				if (imgoptnBack == null)
					imgoptnBack = ResourceLoader.loadImage(9222);
				if (picLogoCare == null)
					picLogoCare = ResourceLoader.loadImage(3074);
				break;
			// splashEnabled decides which of two images is loaded as the press-key picture.
			case STATE_SPLASH_PRESS_KEY:
				if (DoubleDhamaalMidlet.splashEnabled) {
					if (imgClickToEnter == null)
						imgClickToEnter = ResourceLoader.loadImage(1027);
				} else if (imgClickToEnter == null) {
					imgClickToEnter = ResourceLoader.loadImage(1028);
				}
				if (imgKey == null)
					imgKey = ResourceLoader.loadImage(1024);
				break;
			case STATE_PUZZLE_QUESTION:
				if (imgBackground == null)
					imgBackground = ResourceLoader.loadImage(3072);
				// Entering a question drops the option overlay; loadQuestionImages and
				// loadResumeImages load it again for the choices and resume paths.
				imgOptionOverlay = null;
				if (imgQuestionBg == null)
					imgQuestionBg = ResourceLoader.loadImage(9216);
				if (imgQuestionFrame == null)
					imgQuestionFrame = ResourceLoader.loadImage(9221);
				if (imgQuestionTop == null)
					imgQuestionTop = ResourceLoader.loadImage(3073);
				if (picTile == null)
					picTile = ResourceLoader.loadImage(9220);
				if (logoWin == null)
					logoWin = ResourceLoader.loadImage(5120);
				if (imgoptnBack == null)
					imgoptnBack = ResourceLoader.loadImage(9222);
				if (picLogoCare == null)
					picLogoCare = ResourceLoader.loadImage(3074);
				if (selectBox == null)
					selectBox = ResourceLoader.loadImage(10246);
				if (selectBoxLight == null)
					selectBoxLight = ResourceLoader.loadImage(10247);
				break;
			case STATE_INTRODUCTION:
			case STATE_HOW_TO_PLAY:
				if (picTile == null)
					picTile = ResourceLoader.loadImage(9220);
				if (logoWin == null)
					logoWin = ResourceLoader.loadImage(5120);
				if (imgoptnBack == null)
					imgoptnBack = ResourceLoader.loadImage(9222);
				if (picLogoCare == null)
					picLogoCare = ResourceLoader.loadImage(3074);
				break;
			case STATE_GAME_OPTIONS:
				System.out.println("load menu images........");
				if (imgBackground == null)
					imgBackground = ResourceLoader.loadImage(3072);
				if (imgOptionOverlay == null)
					imgOptionOverlay = ResourceLoader.loadImage(2050);
				if (imgoptnBackOrg == null)
					imgoptnBackOrg = ResourceLoader.loadImage(2048);
				if (imgTitleOverlay == null)
					imgTitleOverlay = ResourceLoader.loadImage(2051);
				if (imgTopBar == null)
					imgTopBar = ResourceLoader.loadImage(10243);
				if (picTile == null)
					picTile = ResourceLoader.loadImage(9220);
				if (imgoptnBack == null)
					imgoptnBack = ResourceLoader.loadImage(9222);
				if (picLogoCare == null)
					picLogoCare = ResourceLoader.loadImage(3074);
				if (logoWin == null)
					logoWin = ResourceLoader.loadImage(5120);
				if (topArrow == null)
					topArrow = ResourceLoader.loadImage(10245);
				if (topArrow_Lt == null)
					topArrow_Lt = ResourceLoader.loadImage(10244);
				if (downArrow == null)
					downArrow = ResourceLoader.loadImage(10241);
				if (downArrow_lt == null)
					downArrow_lt = ResourceLoader.loadImage(10240);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			System.out.println("Exception in the loading of  " + state
					+ " images " + e);
		}
	}

	/**
	 * This procedure removes the loaded images that are specific to a state.
	 * Some images are kept as they are common to the upcoming screen.
	 */
	private void unloadImageSet(byte state) {
		try {
			// Nulling only drops the reference; the transitions call loadImages for the next state
			// after this, so its draw method finds its images.
			switch (state) {
			case STATE_SPLASH:
				imgLogo = null;
				break;
			case STATE_SPLASH_SOUND:
				picTile = null;
				imgoptnBack = null;
				picLogoCare = null;
				break;
			case STATE_SPLASH_PRESS_KEY:
				imgClickToEnter = null;
				imgKey = null;
				break;
			// Leaving play also drops the board and lifeline images; imgQuestionTop,
			// imgOptionOverlay and the selection boxes are kept.
			case STATE_PUZZLE_QUESTION:
				imgQuestionBg = null;
				imgQuestionFrame = null;
				imgBackground = null;
				picTile = null;
				logoWin = null;
				imgoptnBack = null;
				picLogoCare = null;
				imgScoreBoard = null;
				picBall = null;
				imgkeyhint = null;
				imgLifelinePanel = null;
				break;
			case STATE_INTRODUCTION:
			case STATE_HOW_TO_PLAY:
				picTile = null;
				logoWin = null;
				imgoptnBack = null;
				picLogoCare = null;
				break;
			case STATE_GAME_OPTIONS:
				picTile = null;
				imgoptnBack = null;
				picLogoCare = null;
				logoWin = null;
				imgoptnBackOrg = null;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			System.out.println("Exception in the unloading of  " + state
					+ " images " + e);
		}
	}

	/**
	 * Prepares the choices screen by dropping the question artwork and lifeline images and loading
	 * the option overlay if missing.
	 */
	private void loadQuestionImages() {
		imgQuestionBg = null;
		imgQuestionFrame = null;
		imgQuestionTop = null;
		imgkeyhint = null;
		imgLifelinePanel = null;

		if (imgOptionOverlay == null)
			imgOptionOverlay = ResourceLoader.loadImage(2050);
	}

	/**
	 * Loaded before each answer is scored so the board scene can draw the score board and ball
	 * strip.
	 */
	private void loadBallImages() {
		if (imgScoreBoard == null)
			imgScoreBoard = ResourceLoader.loadImage(4096);
		if (picBall == null)
			picBall = ResourceLoader.loadImage(4097);
	}

	private void loadLifelineImages() {
		if (imgkeyhint == null)
			imgkeyhint = ResourceLoader.loadImage(10242);
		if (imgLifelinePanel == null)
			imgLifelinePanel = ResourceLoader.loadImage(11264);
	}

	private void unloadLifelineImages() {
		imgkeyhint = null;
		imgLifelinePanel = null;
	}

	/**
	 * Drops the board images and reloads the question artwork that loadQuestionImages dropped,
	 * ready for the next question screen.
	 */
	private void unloadBallImages() {
		imgScoreBoard = null;
		picBall = null;
		if (imgQuestionBg == null)
			imgQuestionBg = ResourceLoader.loadImage(9216);
		if (imgQuestionTop == null)
			imgQuestionTop = ResourceLoader.loadImage(3073);
		if (imgQuestionFrame == null)
			imgQuestionFrame = ResourceLoader.loadImage(9221);
	}

	/**
	 * Resume can return to any in-game state, so this loads the overlay and lifeline images those
	 * screens may need.
	 */
	private void loadResumeImages() {
		if (imgOptionOverlay == null)
			imgOptionOverlay = ResourceLoader.loadImage(2050);
		if (imgkeyhint == null)
			imgkeyhint = ResourceLoader.loadImage(10242);
		if (imgLifelinePanel == null)
			imgLifelinePanel = ResourceLoader.loadImage(11264);
	}

	/**
	 * This is the main procedure that handles the screen display at any given
	 * point of time.
	 */
	private void drawScreenByState(Graphics grp) {
		switch (screenState) {
		case STATE_SPLASH:
		case STATE_SPLASH_SOUND:
		case STATE_SPLASH_PRESS_KEY:
			drawSplash(grp);
			break;
		case STATE_HIGHSCORES:
			drawHighScores(grp);
			break;
		case STATE_ABOUT:
		case STATE_CONTROLS:
		case STATE_LIFELINES_TEXT:
			drawTextScreen(grp);
			break;
		case STATE_PUZZLE_QUESTION:
			drawQuestionScreen(grp);
			break;
		case STATE_PUZZLE_GAMESTATS:
			drawGameStats(grp);
			break;
		case STATE_INTRODUCTION:
			drawTextScreen(grp);
			break;
		case STATE_HOW_TO_PLAY:
			drawTextScreen(grp);
			break;
		case STATE_PUZZLE_CHOICES:
			drawChoices(grp);
			break;
		case STATE_GAMEPLAY_BOARD:
			drawBoardScene(grp, boardResult);
			break;
		case STATE_GAMEPLAY_ANSWER_FEEDBACK:
			drawAnswerFeedback(grp);
			break;
		case STATE_QUIZ_RESULT:
			drawQuizResult(grp);
			break;
		case STATE_LIFELINE_SELECT:
			drawLifelines(grp);
			break;
		case STATE_LIFELINE_ANSWER:
			drawAnswerScreen(grp);
			break;
		case STATE_RATE_SCREEN:
			drawRateScreen(grp);
			break;
		case STATE_GAME_OPTIONS:
			drawOptions(grp);
			break;
		case STATE_DELETE_DATA_CONFIRM:
			drawResetConfirm(grp);
			break;
		default:
			break;
		}
	}

	private void drawQuizResult(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		grp.drawImage(imgOptionOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawOverlay(grp, true);
		drawFooter(grp);
		switch (resultType) {
		case RESULT_QUIZ_COMPLETED:
			drawText(grp, "You Completed the Quiz " + quizzesPlayed + "!",
					canvasWidth / 2, logoWin.getHeight() + 24 + 15,
					Graphics.TOP | Graphics.HCENTER, true, 2);
			drawText(grp, "Questions", 30, canvasHeight / 2
					- (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + questionsAttempted, canvasWidth - 100,
					canvasHeight / 2 - (smallUpper.getHeight() + 10),
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Wrong Ans.", 30, canvasHeight / 2,
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, " : " + wrongAnswers, canvasWidth - 100,
					canvasHeight / 2, Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Total Points ", 30, canvasHeight / 2
					+ (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + points, canvasWidth - 100,
					canvasHeight / 2 + (smallUpper.getHeight() + 10),
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Next Quiz", 44, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
			drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
			return;
		case RESULT_GAME_OVER:
			// On game over, the roundScore shown is this quiz's points plus the earlier totals,
			// recomputed each frame; a positive value changes the right label from Menu to Submit.
			roundScore = points + totalPoints;
			drawText(grp, "You Lost!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			drawText(grp, "Questions", 30, canvasHeight / 2
					- (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + questionsAttempted, canvasWidth - 100,
					canvasHeight / 2 - (smallUpper.getHeight() + 10),
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Wrong Ans.", 30, canvasHeight / 2,
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, " : " + wrongAnswers, canvasWidth - 100,
					canvasHeight / 2, Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Total Points ", 30, canvasHeight / 2
					+ (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + points, canvasWidth - 100,
					canvasHeight / 2 + (smallUpper.getHeight() + 10),
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Retry", 42, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
			if (roundScore > 0) {
				drawText(grp, "Submit", canvasWidth - 42, canvasHeight - 15,
						Graphics.TOP | Graphics.HCENTER, true, 1);
				return;
			}
			drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
			return;
		case RESULT_GAME_COMPLETED:
			drawText(grp, "Congratulations!", canvasWidth / 2,
					logoWin.getHeight() + 24 + 5, Graphics.TOP
							| Graphics.HCENTER, true, 2);
			drawText(grp, "You cleared all the Quizzes!", canvasWidth / 2,
					logoWin.getHeight() + 8 + smallUpper.getHeight() + 24 + 5,
					Graphics.TOP | Graphics.HCENTER, true, 2);
			drawText(grp, "Total Questions", 30, canvasHeight / 2
					- (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + questionsAttempted, canvasWidth - 80,
					canvasHeight / 2 - (smallUpper.getHeight() + 10),
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Total Wrong Ans.", 30, canvasHeight / 2,
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, " : " + wrongAnswers, canvasWidth - 80,
					canvasHeight / 2, Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, "Total Points ", 30, canvasHeight / 2
					+ (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
					true, 2);
			drawText(grp, " : " + points, canvasWidth - 80, canvasHeight / 2
					+ (smallUpper.getHeight() + 10), Graphics.TOP
					| Graphics.LEFT, true, 2);
			drawText(grp, "Submit", 42, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
			drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
			break;
		default:
			break;
		}
	}

	private void drawAnswerFeedback(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.drawImage(imgOptionOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Case 5 is announced as six points because applyAnswerRules adds 6 for it.
		switch (answerResult) {
		case 0:
			drawText(grp, "Wrong Answer!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		case 1:
			drawText(grp, "One Point!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		case 2:
			drawText(grp, "Two Points!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		case 3:
			drawText(grp, "Three Points!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		case 4:
			drawText(grp, "Four Points!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		case 5:
			drawText(grp, "SIX Points!", canvasWidth / 2, logoWin.getHeight()
					+ 24 + 10, Graphics.TOP | Graphics.HCENTER, true, 2);
			break;
		default:
			break;
		}

		drawText(grp, "Questions", 35, canvasHeight / 2
				- (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
				true, 2);
		drawText(grp, " : " + questionsAttempted, canvasWidth - 100,
				canvasHeight / 2 - (smallUpper.getHeight() + 10),
				Graphics.TOP | Graphics.LEFT, true, 2);
		drawText(grp, "Wrong Ans.", 35, canvasHeight / 2,
				Graphics.TOP | Graphics.LEFT, true, 2);
		drawText(grp, " : " + wrongAnswers, canvasWidth - 100, canvasHeight / 2,
				Graphics.TOP | Graphics.LEFT, true, 2);
		drawText(grp, "Total Points ", 35, canvasHeight / 2
				+ (smallUpper.getHeight() + 10), Graphics.TOP | Graphics.LEFT,
				true, 2);
		drawText(grp, " : " + points, canvasWidth - 100, canvasHeight / 2
				+ (smallUpper.getHeight() + 10), Graphics.TOP
				| Graphics.LEFT, true, 2);
		drawOverlay(grp, true);
		drawFooter(grp);

		// While the quiz goes on (fewer than 10 questions and fewer than 3 wrong), the left label
		// reads Next Qn.; otherwise Next leads to the result screen.
		if (questionsAttempted != 10 && wrongAnswers < 3) {
			drawText(grp, "Next Qn.", 42, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
			drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
			return;
		}
		drawText(grp, "Next", 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15,
				Graphics.TOP | Graphics.HCENTER, true, 1);
	}

	/**
	 * This procedure is used to draw the question screen with the question
	 * text, its number and the scroll arrows.
	 */
	private void drawQuestionScreen(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.setColor(0xffffff);
		// Before play starts only the top bar and footer are drawn; updateAnimations sets
		// isPlaying on the first frame of this state.
		if (isPlaying) {
			if (imgBackground == null)
				imgBackground = ResourceLoader.loadImage(3072);
			grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawTextLines(grp);
			grp.setColor(0x840a00);
			// Maroon disc behind the question number, which is questionsAttempted after
			// nextQuestion, so the first question shows Q.1.
			grp.fillArc(10, 59, 43, 42, 0, 360);
			drawText(grp, "Q." + questionsAttempted, 20, 73,
					Graphics.TOP | Graphics.LEFT, true, 2);
			int centerX = canvasWidth / 2;
			grp.setColor(255, 255, 0);
			// Draw up arrow
			if (scrollOffset > 0) {
				grp.drawRect(centerX - 1, 91, 1, 1);
				grp.drawRect(centerX - 2, 92, 3, 1);
				grp.drawRect(centerX - 3, 93, 5, 1);
			}
			// Draw down arrow
			if (scrollOffset + maxVisibleOptions < textEntries.size()) {
				int startY = canvasHeight - 12 - 40;
				grp.drawRect(centerX + 1 - 5, startY + 1, 5, 1);
				grp.drawRect(centerX + 2 - 5, startY + 2, 3, 1);
				grp.drawRect(centerX + 3 - 5, startY + 3, 1, 1);
			}
		}
		drawOverlay(grp, true);
		drawFooter(grp);
		drawText(grp, "Choices", 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	private void drawResetConfirm(Graphics grp) {
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawFooter(grp);
		int compWidth = getWidth();
		int compHeight = getHeight();
		// Clears cheatUnlocked on each frame this screen is drawn, so confirming with Yes starts
		// the new game from counts of 0.
		cheatUnlocked = false;
		grp.setFont(smallFont);
		grp.setColor(255, 255, 255);
		int stringWidth = smallFont.stringWidth("Previous game data");
		int fontHeight = smallFont.getHeight();
		grp.drawString("Previous game data", (compWidth - stringWidth) >> 1,
				((compHeight - fontHeight) >> 1) - (fontHeight >> 1),
				Graphics.TOP | Graphics.LEFT);
		grp.drawString("will be lost", (compWidth - smallFont
				.stringWidth("will be lost")) >> 1,
				((compHeight - fontHeight) >> 1) + (fontHeight >> 1) + 2,
				Graphics.TOP | Graphics.LEFT);
		grp.drawString("Do you wish to proceed?", (compWidth - smallFont
				.stringWidth("Do you wish to proceed?")) >> 1,
				((compHeight - fontHeight) >> 1) + (fontHeight >> 1) + 19,
				Graphics.TOP | Graphics.LEFT);
		drawText(grp, "Yes", 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "No", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	private void drawOverlay(Graphics grp, boolean gameplay) {
		// true draws the top bar with the timer and score over the current picture; false draws
		// the full background and title images.
		if (gameplay) {
			grp.drawImage(imgTopBar, 0, 0, Graphics.TOP | Graphics.LEFT);
			drawTimer(grp);
			drawScore(grp);
			return;
		}
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		grp.drawImage(imgTitleOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * This is the procedure that displays the footer with the soft key
	 * backgrounds.
	 */
	private void drawFooter(Graphics grp) {
		// the footer tiles are not drawn
		for (int i = 0; i < canvasWidth / picTile.getWidth(); i++) {
		}

		// fill the bottom of the screen with black.
		grp.setColor(0);
		// A 25-pixel black band starts one pixel below the top of the logo area, with the soft key
		// image drawn along the bottom over it.
		grp.fillRect(0, canvasHeight - picLogoCare.getHeight() + 1, canvasWidth, 25);
		grp.drawImage(imgoptnBack, 0, canvasHeight - imgoptnBack.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// The logo is skipped during the board animation.
		if (screenState != STATE_GAMEPLAY_BOARD)
			grp.drawImage(picLogoCare, canvasWidth - picLogoCare.getWidth(),
					canvasHeight - picLogoCare.getHeight(), Graphics.TOP
							| Graphics.LEFT);
	}

	/**
	 * Draws the four answer choices of the current question.
	 */
	private void drawChoices(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);

		// With the cheat on, the right answer is shown
		if (cheatUnlocked) {
			grp.setColor(0x840a00);
			grp.fillArc(193, 45, 43, 42, 0, 360);
			grp.setColor(255, 255, 255);
			// Field 5 holds the right choice's number, so this prints a label such as A.3.
			grp.drawString("A." + questionBank[currentQuesID][5], 204, 56,
					Graphics.TOP | Graphics.LEFT);
		}
		// Choices 1 to 4 sit three font heights apart from y 115; with a 10-pixel font, choice 2
		// is at 145. The translate moves each row 13 pixels left and is undone right after it.
		for (int i = 1; i < 5; i++) {
			grp.translate(-13, 0);
			grp.setClip(0, 0, canvasWidth, canvasHeight);
			// The highlighted choice uses the light box, moved by the pulse offset, and the
			// highlight strip.
			if (i == arrowSelectedOption) {
				grp.drawImage(selectBoxLight, 30 + selectBoxOffset,
						90 + (i - 1) * (3 * smallUpper.getHeight()) + 25,
						Graphics.TOP | Graphics.LEFT);
				drawText(grp, questionBank[currentQuesID][i], 30
						+ selectBox.getWidth() + 10, 90 + (i - 1)
						* (3 * smallUpper.getHeight()) + 25, Graphics.TOP
						| Graphics.LEFT, true, 3);
			} else {
				grp.drawImage(selectBox, 30, 90 + (i - 1)
						* (3 * smallUpper.getHeight()) + 25, Graphics.TOP
						| Graphics.LEFT);
				drawText(grp, questionBank[currentQuesID][i], 30
						+ selectBox.getWidth() + 10, 90 + (i - 1)
						* (3 * smallUpper.getHeight()) + 25, Graphics.TOP
						| Graphics.LEFT, true, 2);
			}
			grp.translate(13, 0);
			grp.setClip(0, 0, canvasWidth, canvasHeight);
		}
		drawOverlay(grp, true);
		drawFooter(grp);
		grp.setClip(0, 0, canvasWidth, canvasHeight);
		drawText(grp, "Lifelines", 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15,
				Graphics.TOP | Graphics.HCENTER, true, 1);
	}

	private void drawRateScreen(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		// Draw an inner white border onto a maroon background.
		grp.setColor(0xb10000);
		grp.fillRect(1, 1, canvasWidth - 2, canvasHeight);
		if (selectBox == null) {
			selectBox = ResourceLoader.loadImage(10246);
		}
		if (selectBoxLight == null) {
			selectBoxLight = ResourceLoader.loadImage(10247);
		}
		// Rows 0 to 3 are 30 pixels apart; because of the i - 1 term, row 0 is at y 80 and row 3
		// at y 170.
		for (int i = 0; i < 4; i++) {
			if (i == ratingIndex) {
				grp.drawImage(selectBoxLight, 30 + selectBoxOffset,
						90 + (i - 1) * 30 + 20, Graphics.TOP | Graphics.LEFT);
				drawText(grp, ratingOptions[i], 30 + selectBox.getWidth() + 10,
						90 + (i - 1) * 30 + 20, Graphics.TOP | Graphics.LEFT,
						true, 3);
			} else {
				grp.drawImage(selectBox, 30, 90 + (i - 1) * 30 + 20,
						Graphics.TOP | Graphics.LEFT);
				drawText(grp, ratingOptions[i], 30 + selectBox.getWidth() + 10,
						90 + (i - 1) * 30 + 20, Graphics.TOP | Graphics.LEFT,
						true, 2);
			}
		}

		drawOverlay(grp, false);
		drawFooter(grp);
		drawText(grp, "RATE", canvasWidth / 2, 13,
				Graphics.TOP | Graphics.HCENTER, true, 1);
		drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	/**
	 * Draws the two lifelines with the number of uses left.
	 */
	private void drawLifelines(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (!inQuiz)
			grp.drawImage(imgOptionOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
		String[] lifelineNames = { "Right-Wrong ", "Sabka Guru " };
		// Each name is followed by its uses left, giving for example "Right-Wrong ( 2 )"; rows
		// start at y 130, three font heights apart.
		byte[] count = { nOneCall, nTwoCall };
		for (int i = 0; i < 2; i++) {
			if (i == selectedLifeline) {
				grp.drawImage(selectBoxLight, 30 + selectBoxOffset,
						90 + (i * (3 * smallUpper.getHeight()) + 40),
						Graphics.TOP | Graphics.LEFT);
				drawText(grp, lifelineNames[i] + "( " + count[i] + " )", 30
						+ selectBox.getWidth() + 10, 90 + (i
						* (3 * smallUpper.getHeight()) + 40), Graphics.TOP
						| Graphics.LEFT, true, 3);
			} else {
				grp.drawImage(selectBox, 30,
						90 + (i * (3 * smallUpper.getHeight()) + 40),
						Graphics.TOP | Graphics.LEFT);
				drawText(grp, lifelineNames[i] + "( " + count[i] + " )", 30
						+ selectBox.getWidth() + 10, 90 + (i
						* (3 * smallUpper.getHeight()) + 40), Graphics.TOP
						| Graphics.LEFT, true, 2);
			}
		}

		drawOverlay(grp, true);
		drawFooter(grp);
		drawText(grp, "Choices", 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	/**
	 * Draws the answer screen of the chosen lifeline: two choices for
	 * Right-Wrong, or the right answer as a hint for Sabka Guru.
	 */
	private void drawAnswerScreen(Graphics grp) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (!inQuiz)
			grp.drawImage(imgOptionOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);

		// Right-Wrong draws the two prepared choices as selectable rows. Sabka Guru draws the
		// panel and, once showhint is set, a framed box holding the right answer.
		if (selectedLifeline == 0) {
			for (int i = 0; i < 2; i++) {
				if (i == selectedChoice) {
					grp.drawImage(selectBoxLight, 30 + selectBoxOffset,
							90 + (i * (3 * smallUpper.getHeight()) + 40),
							Graphics.TOP | Graphics.LEFT);
					drawText(grp, strLifeLines[i], 30 + selectBox.getWidth()
							+ 10, 90 + (i * (3 * smallUpper.getHeight()) + 40),
							Graphics.TOP | Graphics.LEFT, true, 3);
				} else {
					grp.drawImage(selectBox, 30,
							90 + (i * (3 * smallUpper.getHeight()) + 40),
							Graphics.TOP | Graphics.LEFT);
					drawText(grp, strLifeLines[i], 30 + selectBox.getWidth()
							+ 10, 90 + (i * (3 * smallUpper.getHeight()) + 40),
							Graphics.TOP | Graphics.LEFT, true, 2);
				}
			}
		} else {
			grp.drawImage(imgLifelinePanel, 3, 80, Graphics.TOP | Graphics.LEFT);
			if (showhint) {
				grp.setColor(0xffffff);
				grp.fillRect(9, 40, 222, 38);
				grp.setColor(0xc90505);
				grp.fillRect(12, 42, 216, 32);
				grp.setColor(0);
				grp.drawRect(12, 42, 216, 32);
				grp.drawRect(11, 43, 218, 32);
				grp.drawImage(imgkeyhint, 190, 74, Graphics.TOP | Graphics.LEFT);
				drawText(grp, strLifeLines[0], canvasWidth / 2, 50, Graphics.TOP
						| Graphics.HCENTER, true, 2);
			}
		}
		drawOverlay(grp, true);
		drawFooter(grp);
		grp.drawImage(picLogoCare, canvasWidth - picLogoCare.getWidth(),
				canvasHeight - picLogoCare.getHeight(), Graphics.TOP
						| Graphics.LEFT);
		drawText(grp, "Menu", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	/**
	 * Keeps the last four key actions and unlocks the cheat when they match
	 * the cheat code.
	 */
	private void checkforOverCheatActivation(int keyCode) {
		System.out
				.println("in checkforOverCheatActivationcheckforOverCheatActivation");
		int[] cheatCode = { 2, 8, 4, 6 };
		// Shifts the history one step left and appends the new action, so it always holds the last
		// four. The code 2, 8, 4, 6 reads up, down, left, right in keyToAction's terms.
		for (int i = 0; i < cheatCode.length - 1; i++) {
			System.out.println("overCheat[" + i + "]" + enteredCheatCode[i]);
			enteredCheatCode[i] = enteredCheatCode[i + 1];
		}
		enteredCheatCode[cheatCode.length - 1] = keyCode;
		// Starts as a match and is cleared by any differing position.
		bActive = true;
		for (int i = 0; i < cheatCode.length; i++) {
			System.out.println("cheatCode[" + i + "]" + cheatCode[i]);
			if (cheatCode[i] != enteredCheatCode[i])
				bActive = false;
		}
		System.out.println("bActive" + bActive);
		// Once set, cheatUnlocked stays set until drawResetConfirm clears it.
		if (bActive) {
			cheatUnlocked = true;
			System.out.println("cheat activated");
		}
	}

	/**
	 * Draws the score board animation for the given answer result.
	 */
	private void drawBoardScene(Graphics grp, byte result) {
		grp.setColor(0);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);

		if (inQuiz)
			grp.drawImage(imgOptionOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
		// Result 0 plays the wrong-answer path and 1 to 5 the right-answer path; any other value,
		// such as 10 before an answer, draws only the black fill and overlay.
		switch (result) {
		case 0:
			drawWrongAnswerBalls(grp);
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			drawRightAnswerBalls(grp);
			break;
		default:
			break;
		}

		drawOverlay(grp, true);
	}

	private void drawWrongAnswerBalls(Graphics grp) {
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		System.out.println("scoreBoardBall :" + imgScoreBoard);
		// The whole scene is moved 5 left and 40 up and moved back at the end, so the table
		// coordinates are relative to that origin.
		grp.translate(-5, -40);
		grp.setClip(0, 0, canvasWidth, canvasHeight);
		// Each entry for this frame is a sprite number; 13 and above is a ball sprite, cut from
		// picBall by clipping to ballRects[entry - 13] and drawing the strip moved by that
		// rectangle's corner.
		for (int i = 0; i < wrongPaths[boardFrame].length; i++) {
			if (wrongPaths[boardFrame][i] >= 13) {
				grp.setClip(wrongX[boardFrame][i],
						wrongY[boardFrame][i],
						ballRects[wrongPaths[boardFrame][i] - 13][2],
						ballRects[wrongPaths[boardFrame][i] - 13][3]);
				grp.drawImage(picBall, wrongX[boardFrame][i]
						- ballRects[wrongPaths[boardFrame][i] - 13][0],
						wrongY[boardFrame][i]
								- ballRects[wrongPaths[boardFrame][i] - 13][1],
						Graphics.TOP | Graphics.LEFT);
				grp.setClip(0, 0, canvasWidth, canvasHeight);
			} else {
				grp.setClip(wrongX[boardFrame][i],
						wrongY[boardFrame][i],
						stepRects[wrongPaths[boardFrame][i]][2],
						stepRects[wrongPaths[boardFrame][i]][3]);
				grp.setClip(0, 0, canvasWidth, canvasHeight);
			}
		}
		// From frame 10 the result ball is drawn at column resultBallX[boardResult] and row
		// resultBallY[nBall], using sprite ballRects[boardResult + 6].
		if (boardFrame >= 10) {
			grp.setClip(resultBallX[boardResult], resultBallY[nBall],
					resultBallWidth[boardResult], 55);
			grp.drawImage(picBall, resultBallX[boardResult]
					- ballRects[boardResult + 6][0], resultBallY[nBall]
					- ballRects[boardResult + 6][1], Graphics.TOP | Graphics.LEFT);
			grp.setClip(0, 0, canvasWidth, canvasHeight);
		}
		grp.translate(5, 40);
		grp.setClip(0, 0, canvasWidth, canvasHeight);
	}

	private void drawRightAnswerBalls(Graphics grp) {
		grp.drawImage(imgBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
		grp.translate(-5, -40);
		grp.setClip(0, 0, canvasWidth, canvasHeight);
		System.out.println("scoreBoardBall :" + imgScoreBoard);

		// Same sprite scheme as drawWrongAnswerBalls, over the right-answer tables.
		for (int i = 0; i < rightPaths[boardFrame].length; i++) {
			if (rightPaths[boardFrame][i] >= 13) {
				grp.setClip(rightX[boardFrame][i],
						rightY[boardFrame][i],
						ballRects[rightPaths[boardFrame][i] - 13][2],
						ballRects[rightPaths[boardFrame][i] - 13][3]);
				grp.drawImage(picBall, rightX[boardFrame][i]
						- ballRects[rightPaths[boardFrame][i] - 13][0],
						rightY[boardFrame][i]
								- ballRects[rightPaths[boardFrame][i] - 13][1],
						Graphics.TOP | Graphics.LEFT);
				grp.setClip(0, 0, canvasWidth, canvasHeight);
			} else {
				grp.setClip(rightX[boardFrame][i],
						rightY[boardFrame][i],
						stepRects[rightPaths[boardFrame][i]][2],
						stepRects[rightPaths[boardFrame][i]][3]);
				grp.setClip(0, 0, canvasWidth, canvasHeight);
			}
		}
		// On a right answer the result ball appears from frame 8 and sits 11 pixels lower than on
		// a wrong one.
		if (boardFrame >= 8) {
			grp.setClip(resultBallX[boardResult], resultBallY[nBall] + 11,
					resultBallWidth[boardResult], 55);
			grp.drawImage(picBall, resultBallX[boardResult]
					- ballRects[boardResult + 6][0], resultBallY[nBall] + 11
					- ballRects[boardResult + 6][1], Graphics.TOP | Graphics.LEFT);
			grp.setClip(0, 0, canvasWidth, canvasHeight);
		}
		grp.translate(5, 40);
		grp.setClip(0, 0, canvasWidth, canvasHeight);
	}

	/**
	 * Draws the playing time in the top left corner
	 */
	private void drawTimer(Graphics grp) {
		// Splits idleFrames into two-digit minutes and seconds, so 125 shows as 02:05.
		int minTens = idleFrames / 60 / 10;
		int minOnes = idleFrames / 60 % 10;
		int secTens = idleFrames % 60 / 10;
		int secOnes = idleFrames % 60 % 10;
		drawText(grp, "" + minTens + minOnes, 16, 14, Graphics.TOP
				| Graphics.LEFT, true, 3);
		drawText(grp, ":", 33, 14, Graphics.TOP | Graphics.LEFT, true, 3);
		drawText(grp, "" + secTens + secOnes, 37, 14, Graphics.TOP
				| Graphics.LEFT, true, 3);
	}

	/**
	 * Draws the player's score and wrong answers in the top right corner
	 */
	private void drawScore(Graphics grp) {
		// Shows points and wrong answers as "SCR: points / wrong" at fixed x positions.
		drawText(grp, "SCR:", 158, 15, Graphics.TOP | Graphics.LEFT, true, 3);
		drawText(grp, "" + points, 190, 15, Graphics.TOP
				| Graphics.LEFT, true, 3);
		drawText(grp, "/", 205, 15, Graphics.TOP | Graphics.LEFT, true, 3);
		drawText(grp, "" + wrongAnswers, 215, 15, Graphics.TOP
				| Graphics.LEFT, true, 3);
	}

	/**
	 * This procedure is used to display the high scores screen.
	 */
	private void drawHighScores(Graphics grp) {
		grp.setColor(0xffffff);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		// Draw an inner white border onto a maroon background.
		grp.setColor(0xb10000);
		grp.fillRect(1, 1, canvasWidth - 2, canvasHeight);
		drawOverlay(grp, false);
		drawFooter(grp);
		drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		grp.setColor(0);
		drawText(grp, "HIGH SCORES", canvasWidth >> 1, 13, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		// Each row adds one font height plus one before drawing. With a 10-pixel font the first
		// row is at 39 and the next at 50.
		int startPos = 10 + (smallUpper.getHeight() + 8);
		// When the first slot is empty, the placeholder is drawn and the loop returns at once.
		if (topNames[0] == null) {
			drawText(grp, "No Scores Exist", canvasWidth >> 1,
					canvasHeight >> 1, Graphics.TOP | Graphics.HCENTER, true, 2);
		}

		// Rows are drawn until the first null name, at most topNames.length - 1 of them.
		for (int i = 0; i < topNames.length - 1; i++) {
			startPos = startPos + smallUpper.getHeight() + 1;
			if (topNames[i] == null) {
				return;
			}

			if (topScores[i] < topScores[i + 1]) {
				int temp = topScores[i];
				topScores[i] = topScores[i + 1];
				topScores[i + 1] = temp;
			}

			drawText(grp, topNames[i], 65, startPos,
					Graphics.TOP | Graphics.LEFT, true, 2);
			drawText(grp, ":   " + topScores[i], (canvasWidth >> 1) + 20,
					startPos, Graphics.TOP | Graphics.LEFT, true, 2);
		}
	}

	/**
	 * This procedure displays the splash screens: the logo, the sound question
	 * and the press key screen.
	 */
	private void drawSplash(Graphics grp) {
		grp.setColor(255, 255, 255);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);

		switch (screenState) {
		case STATE_SPLASH: {
			// The logo is centred. Once updateAnimations has counted 35 frames, this draw call
			// itself switches to the sound question and swaps the image sets.
			int x = (canvasWidth >> 1) - (imgLogo.getWidth() >> 1);
			int y = (canvasHeight >> 1) - (imgLogo.getHeight() >> 1);
			grp.drawImage(imgLogo, x, y, Graphics.TOP | Graphics.LEFT);
			if (splashTime >= 35) {
				screenState = STATE_SPLASH_SOUND;
				unloadImageSet(STATE_SPLASH);
				loadImages(STATE_SPLASH_SOUND);
				splashTime = 0;
			}
			break;
		}
		case STATE_SPLASH_SOUND:
			grp.setColor(0);
			grp.fillRect(0, 0, canvasWidth, canvasHeight);
			drawText(grp, "Activate Sound ?", canvasWidth / 2, canvasHeight
					/ 2 - smallUpper.getHeight(), Graphics.TOP
					| Graphics.HCENTER, true, 1);
			drawText(grp, "Yes", 5, canvasHeight - 15, Graphics.BOTTOM
					| Graphics.LEFT, true, 1);
			drawText(grp, "No", canvasWidth - 20, canvasHeight - 15,
					Graphics.BOTTOM | Graphics.RIGHT, true, 1);
			drawText(grp, "                                           ", 5, 5,
					Graphics.TOP | Graphics.LEFT, true, 1);
			break;
		case STATE_SPLASH_PRESS_KEY:
			grp.drawImage(imgClickToEnter, canvasWidth / 2
					- imgClickToEnter.getWidth() / 2, canvasHeight / 2
					- imgClickToEnter.getHeight() / 2 - 4,
					Graphics.TOP | Graphics.LEFT);
			// The "Press 5" text blinks
			if (frameCount % 8 != 0) {
				grp.setColor(255, 0, 0);
				// splashEnabled picks between a plain prompt at the right and a framed prompt
				// above the key image; the blink shows it on seven of every eight frames.
				if (DoubleDhamaalMidlet.splashEnabled) {
					drawText(grp, " Press 5 ", canvasWidth - 30,
							canvasHeight / 2, Graphics.TOP | Graphics.HCENTER,
							true, 1);
				} else {
					grp.setColor(255, 0, 0);
					grp.fillRoundRect(canvasWidth / 2
							- measureText(" Press 5 ") / 2 - 4,
							canvasHeight - imgKey.getHeight() - smallUpper.getHeight()
									- 4, measureText(" Press 5 ") + 10,
							smallUpper.getHeight() + 2, 15, 15);
					grp.setColor(255, 255, 0);
					grp.drawRoundRect(canvasWidth / 2
							- measureText(" Press 5 ") / 2 - 4,
							canvasHeight - imgKey.getHeight() - smallUpper.getHeight()
									- 4, measureText(" Press 5 ") + 10,
							smallUpper.getHeight() + 2, 15, 15);
					drawText(grp, " Press 5 ", canvasWidth / 2 + 4,
							canvasHeight - imgKey.getHeight() - smallUpper.getHeight() - 2,
							Graphics.TOP | Graphics.HCENTER, true, 1);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the options menus. menuCurrentItemSclected holds the selected item
	 * of each menu.
	 */
	private void drawOptions(Graphics grp) {
		grp.setColor(0xffffff);
		grp.fillRect(0, 0, canvasWidth, canvasHeight);
		// Draw an inner white border onto a maroon background.
		grp.setColor(0xb10000);
		grp.fillRect(1, 1, canvasWidth - 2, canvasHeight);
		// The option overlay is centred and moved 8 pixels down.
		grp.drawImage(imgOptionOverlay, canvasWidth / 2
				- imgOptionOverlay.getWidth() / 2, canvasHeight / 2
				- imgOptionOverlay.getHeight() / 2 + 14 - 6,
				Graphics.TOP | Graphics.LEFT);
		grp.drawImage(imgoptnBackOrg, 0, 0, Graphics.TOP | Graphics.LEFT);
		drawFooter(grp);

		// Menu 4 shows the OPTIONS title and no Select label; every other menu shows Select on the
		// left.
		if (menuCurrentOption == 4) {
			drawOverlay(grp, false);
			drawText(grp, "OPTIONS", canvasWidth / 2, 12,
					Graphics.TOP | Graphics.HCENTER, true, 1);
			drawFooter(grp);
		}
		if (menuCurrentOption != 4) {
			drawText(grp, "Select", 42, canvasHeight - 15, Graphics.TOP
					| Graphics.HCENTER, true, 1);
		}
		if (menuCurrentOption == 0) {
			drawText(grp, "Exit", canvasWidth - 42,
					canvasHeight - 15, Graphics.TOP | Graphics.HCENTER, true, 1);
		} else if (menuCurrentOption == 2 || menuCurrentOption == 3
				|| menuCurrentOption == 4) {
			drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15,
					Graphics.TOP | Graphics.HCENTER, true, 1);
		}

		// The first main menu item (resume) is only shown during a game
		if (menuCurrentOption == 0) {
			// Either way five rows are drawn: rows 0 to 4 with the resume row, rows 1 to 5
			// without.
			if (fromQuiz) {
				menuFirstItem = 0;
				numMenuEntries[menuCurrentOption] = 5;
			} else {
				menuFirstItem = 1;
				numMenuEntries[menuCurrentOption] = 6;
			}
		} else {
			menuFirstItem = 0;
		}
		for (int i = menuFirstItem; i < numMenuEntries[menuCurrentOption]; i++) {
			int ypos;
			// The first drawn row is at y 113 in both cases: row i sits at 113 + 30*i with the
			// resume row and 113 + 30*(i-1) without.
			if (menuFirstItem == 0)
				ypos = 138 + 30 * i - 25;
			else
				ypos = 138 + 30 * (i - 1) - 25;
			// Display a horizontal line between each option.
			if (i != menuFirstItem && menuCurrentOption != 2
					&& menuCurrentOption != 3 && menuCurrentOption != 4) {
				grp.setColor(0);
				grp.fillRect(0, ypos - 7, 226, 2);
			}

			int textColor;
			// The selected row uses the highlight strip (3) and the others the normal strip (1).
			if (i == menuCurrentItemSclected[menuCurrentOption]) {
				textColor = 3;
			} else {
				textColor = 1;
			}

			if (menuCurrentOption == 2) {
				if (i != menuFirstItem) {
					grp.setColor(0);
					grp.fillRect(0, ypos - 7 + 45, 226, 2);
				}
				drawText(grp, menuCurrentOptions[i], canvasWidth / 2 - 50, ypos
						+ 5 + 95 - 50, Graphics.TOP | Graphics.HCENTER,
						true, textColor);
			} else if (menuCurrentOption != 4) {
				if (menuCurrentOption == 0) {
					// The row showing caption 3 gets On or Off appended, and On needs both soundOn
					// and SoundManager.soundEnabled.
					if (i == 3 - menuFirstVisibleItem) {
						if (soundOn && SoundManager.soundEnabled) {
							drawText(grp, menuCurrentOptions[i + menuFirstVisibleItem] + " On",
									32, ypos + 5, Graphics.TOP | Graphics.LEFT, true,
									textColor);
						} else {
							drawText(grp, menuCurrentOptions[i + menuFirstVisibleItem] + " Off",
									32, ypos + 5, Graphics.TOP | Graphics.LEFT, true,
									textColor);
						}
					} else {
						drawText(grp, menuCurrentOptions[i + menuFirstVisibleItem], 32,
								ypos + 5, Graphics.TOP | Graphics.LEFT, true, textColor);
					}
				} else {
					if (i != menuFirstItem) {
						grp.setColor(0);
						grp.fillRect(0, ypos - 7 + 25, 226, 2);
					}
					drawText(grp, menuCurrentOptions[i], 32, ypos + 5 + 20,
							Graphics.TOP | Graphics.LEFT, true, textColor);
				}
			}
			if (menuCurrentOption == 0) {
				// Draw the scroll symbols
				grp.setClip(77, 89, 13, 8);
				grp.drawImage(topArrow, 77, 89, Graphics.TOP | Graphics.LEFT);
				grp.setClip(0, 0, canvasWidth, canvasHeight);
				grp.setClip(77, 270, 13, 8);
				grp.drawImage(downArrow, 77, 270, Graphics.TOP | Graphics.LEFT);
				grp.setClip(0, 0, canvasWidth, canvasHeight);

				// The lit arrows are drawn over the plain ones while showScrollDown or
				// showScrollUp is set, each clipped to a 13 by 8 cell.
				if (showScrollDown) {
					grp.setClip(77, 270, 13, 8);
					grp.drawImage(downArrow_lt, 77, 270, Graphics.TOP | Graphics.LEFT);
					grp.setClip(0, 0, canvasWidth, canvasHeight);
				}

				if (showScrollUp) {
					grp.setClip(77, 89, 13, 8);
					grp.drawImage(topArrow_Lt, 77, 89, Graphics.TOP | Graphics.LEFT);
					grp.setClip(0, 0, canvasWidth, canvasHeight);
				}
			}
			// The exit box covers the menu rows and relabels the soft keys Yes and No.
			if (showExitConfirm) {
				grp.setColor(0xffffff);
				grp.fillRect(canvasWidth / 2 - canvasWidth / 4 - 5, canvasHeight
						/ 2 - 2 * smallUpper.getHeight() - 1, canvasWidth / 2 + 15, 52);
				grp.setColor(0);
				grp.fillRect(canvasWidth / 2 - canvasWidth / 4 + 1 - 5,
						canvasHeight / 2 - 2 * smallUpper.getHeight(),
						canvasWidth / 2 - 2 + 15, 50);

				drawText(grp, "DO YOU", canvasWidth / 2, canvasHeight / 2
						- smallUpper.getHeight(), Graphics.TOP | Graphics.HCENTER,
						true, 1);
				drawText(grp, "WANT TO  EXIT ?", canvasWidth / 2,
						canvasHeight / 2 - smallUpper.getHeight() + 15, Graphics.TOP
								| Graphics.HCENTER, true, 1);
				drawFooter(grp);

				drawText(grp, "Yes", 42, canvasHeight - 15, Graphics.TOP
						| Graphics.HCENTER, true, 1);
				drawText(grp, "No", canvasWidth - 42, canvasHeight - 15,
						Graphics.TOP | Graphics.HCENTER, true, 1);
			}
		}
	}

	/**
	 * Displays the Game stats screen
	 */
	private void drawGameStats(Graphics grp) {
		// Game-wide totals; a quiz's values join them when it completes or while the menu is open
		// during it.
		drawOverlay(grp, false);
		drawFooter(grp);
		drawText(grp, "GAME STATS", canvasWidth / 2, 13,
				Graphics.TOP | Graphics.HCENTER, true, 2);

		drawText(grp, "Quizzes Played", 35, canvasHeight / 2
				- smallUpper.getHeight() * 2 - 20, Graphics.TOP | Graphics.LEFT,
				true, 2);
		drawText(grp, " :  " + quizzesPlayed, canvasWidth - 65, canvasHeight / 2
				- smallUpper.getHeight() * 2 - 20, Graphics.TOP | Graphics.LEFT,
				true, 2);

		drawText(grp, "Total Points", 35, canvasHeight / 2
				- smallUpper.getHeight() - 10, Graphics.TOP | Graphics.LEFT,
				true, 2);
		drawText(grp, " :  " + totalPoints, canvasWidth - 65,
				canvasHeight / 2 - smallUpper.getHeight() - 10,
				Graphics.TOP | Graphics.LEFT, true, 2);

		drawText(grp, "Questions", 35, canvasHeight / 2, Graphics.TOP
				| Graphics.LEFT, true, 2);
		drawText(grp, " :  " + totalQuestions, canvasWidth - 65,
				canvasHeight / 2, Graphics.TOP | Graphics.LEFT, true, 2);

		drawText(grp, "Total Wrong Ans.", 35, canvasHeight / 2
				+ smallUpper.getHeight() + 10, Graphics.TOP | Graphics.LEFT,
				true, 2);
		drawText(grp, " :  " + totalWrongAnswers, canvasWidth - 65,
				canvasHeight / 2 + smallUpper.getHeight() + 10,
				Graphics.TOP | Graphics.LEFT, true, 2);

		drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
		drawText(grp, "Back", canvasWidth - 42, canvasHeight - 15, Graphics.TOP
				| Graphics.HCENTER, true, 1);
	}

	private void resetBoardState() {
		// Rewinds the board animation so the next answer starts at frame 0 with the result ball in
		// row 0.
		answerReadyFrames = 0;
		boardFrame = 0;
		nBall = 0;
	}

	/**
	 * Checks the selected answer and adds the points, which depend on the time
	 * taken and on whether a lifeline was used.
	 */
	private byte applyAnswerRules() {
		// Without a lifeline, a right answer pays 6 points within 15 timer ticks, 4 up to 45 and 1
		// after that. With a lifeline, the same bands pay 3, 2 and 1. For example, a right answer
		// at idleFrames 30 with no lifeline gives answerResult 4 and 4 points.
		if (!lifelineUsed) {
			try {
				// Field 5 holds the right choice's number as text; a parse failure is caught and
				// printed and no points are added.
				int ansIndex = Integer.parseInt(questionBank[currentQuesID][5]);
				if (arrowSelectedOption == ansIndex) {
					if (idleFrames <= 15) {
						answerResult = 5;
						points = points + 6;
					} else if (idleFrames > 15 && idleFrames <= 45) {
						answerResult = 4;
						points = points + 4;
					} else {
						answerResult = 1;
						points = points + 1;
					}
				} else {
					answerResult = 0;
					wrongAnswers++;
				}
			} catch (Exception efg) {
				System.out.println("Exception is here dude");
			}
		} else {
			// For Sabka Guru, savedAnswerIndex is 0 and the keys leave selectedChoice alone, so
			// the answer counts as right while selectedChoice is still 0.
			if (selectedChoice == savedAnswerIndex) {
				if (idleFrames <= 15) {
					answerResult = 3;
					points = points + 3;
				} else if (idleFrames > 15 && idleFrames <= 45) {
					answerResult = 2;
					points = points + 2;
				} else {
					answerResult = 1;
					points = points + 1;
				}
			} else {
				answerResult = 0;
				wrongAnswers++;
			}
		}
		return answerResult;
	}

	/**
	 * For Right-Wrong, two choices are prepared: the right answer and a random
	 * wrong one. For Sabka Guru, just the right answer.
	 */
	private void prepareChoices() {
		// Right-Wrong picks a random wrong choice and lists the two in choice order, recording
		// where the right one landed. With right choice 3 and random 1, the list is choice 1 then
		// choice 3, and savedAnswerIndex is 1.
		int ansIndex = Integer.parseInt(questionBank[currentQuesID][5]);
		if (selectedLifeline == 0) {
			strLifeLines = new String[2];
			Random rNum = new Random();
			int randomNumber;
			do {
				// Math.abs of the remainder gives 0 to 3, so adding 1 gives 1 to 4; the loop draws
				// again while it lands on the right answer.
				randomNumber = Math.abs(rNum.nextInt() % 4) + 1;
			} while (randomNumber == ansIndex);
			if (randomNumber < ansIndex) {
				strLifeLines[0] = questionBank[currentQuesID][randomNumber];
				strLifeLines[1] = questionBank[currentQuesID][ansIndex];
				savedAnswerIndex = 1;
				return;
			}
			strLifeLines[0] = questionBank[currentQuesID][ansIndex];
			strLifeLines[1] = questionBank[currentQuesID][randomNumber];
			savedAnswerIndex = 0;
			return;
		}
		strLifeLines = new String[1];
		strLifeLines[0] = questionBank[currentQuesID][ansIndex];
		savedAnswerIndex = 0;
	}

	/**
	 * Used to start a new Quiz, if the user chooses to replay a game...
	 */
	private void startNewQuiz() {
		// Resets only the per-quiz state; quizzesPlayed, the totals and usedCategories stay, so
		// the game goes on. Callers load questionBank themselves when the category changes.
		questionsAttempted = 0;
		for (int i = 0; i < 10; i++) {
			usedQuestions[i] = 0;
		}
		// usedQuestions is cleared just before, so this draw always finds a free row.
		currentQuesID = nextQuestion();
		points = 0;
		wrongAnswers = 0;
		nOneCall = 2;
		nTwoCall = 1;
		resultType = RESULT_NONE;
		resetQuestionState();
	}

	/**
	 * This procedure determines whether the result or a new question has to
	 * be shown to the user.
	 */
	private void nextQuestionOrResult() {
		// Checked in order: three wrong answers end as game over, fewer than 10 questions moves on
		// to the next one, and otherwise the quiz completes. Three completed quizzes then replace
		// either of the last two outcomes with the game-completed result.
		if (wrongAnswers >= 3) {
			screenState = STATE_QUIZ_RESULT;
			resultType = RESULT_GAME_OVER;
			return;
		}
		if (questionsAttempted < 10) {
			screenState = STATE_PUZZLE_QUESTION;
			resultType = RESULT_NONE;
			currentQuesID = nextQuestion();
			resetQuestionState();
			scrollEnabled = true;
			System.out.println("puzzle:" + questionBank);
			try {
				text = questionBank[currentQuesID][0];
			} catch (Exception exg) {
			}
			// Question text area with its corner at 55,110 and 120 pixels high, which fits six
			// 20-pixel lines.
			setTextBox(55, 110, 120);
		} else if (questionsAttempted >= 10) {
			// A completed quiz is counted, added to the totals and added to roundScore.
			quizzesPlayed++;
			screenState = STATE_QUIZ_RESULT;
			resultType = RESULT_QUIZ_COMPLETED;
			applyRoundTotals(false);
			roundScore += points;
		}
		if (quizzesPlayed >= 3) {
			screenState = STATE_QUIZ_RESULT;
			resultType = RESULT_GAME_COMPLETED;
		}
	}

	/**
	 * Copies back what saveState took and clears fromQuiz, so the main menu loses its resume row.
	 * questionsAttempted and questionBank are not part of the snapshot and keep their current
	 * values.
	 */
	private void restoreSavedState() {
		currentCategory = saveCurrentCategory;
		currentQuesID = saveCurrentQuesID;
		text = saveText;
		wrongAnswers = saveWrongAnswers;
		points = savePoints;
		idleFrames = saveIdleFrames;
		nTwoCall = saveNTwoCall;
		nOneCall = saveNOneCall;
		fromQuiz = false;
	}

	/**
	 * The question text is taken from questionBank, so text set to a help screen while the menu
	 * was open does not affect the resume.
	 */
	private void saveState() {
		saveCurrentCategory = currentCategory;
		saveCurrentQuesID = currentQuesID;
		saveText = questionBank[currentQuesID][0];
		saveWrongAnswers = wrongAnswers;
		savePoints = points;
		saveIdleFrames = idleFrames;
		saveNTwoCall = nTwoCall;
		saveNOneCall = nOneCall;
	}

	/**
	 * Adds the quiz values to the game stats, or takes them off again.
	 */
	private void applyRoundTotals(boolean overrideTotals) {
		// false adds and true subtracts. Pausing adds the running quiz so the stats screen
		// includes it, and resuming subtracts it, so the quiz is not counted twice when it later
		// completes.
		if (!overrideTotals) {
			totalPoints += points;
			totalQuestions += questionsAttempted;
			totalWrongAnswers += wrongAnswers;
			return;
		}
		totalPoints -= points;
		totalQuestions -= questionsAttempted;
		totalWrongAnswers -= wrongAnswers;
	}

	/**
	 * Maps a key index to an action: 2 up, 8 down, 4 left, 6 right, 5 fire,
	 * 11 left soft key, 12 right soft key, 100 unknown.
	 */
	private static int keyToAction(int key) {
		// Index 1 and index 18 both give action 2, so either key moves up; indexes with no case
		// give 100, which handleKey retries through getGameAction.
		switch (key) {
		case 1:
		case 18:
			return 2;
		case 2:
		case 20:
			return 4;
		case 3:
			return 35;
		case 5:
		case 22:
			return 6;
		case 6:
		case 24:
			return 8;
		case 8:
		case 21:
			return 5;
		case 10:
			return 42;
		case 16:
			return 0;
		case 17:
			return 1;
		case 19:
			return 3;
		case 23:
			return 7;
		case 25:
			return 9;
		case 27:
			return 11;
		case 29:
			return 12;
		default:
			return 100;
		}
	}

	private void pollKeys() {
		// Keeps one key per frame: each held key found overwrites the earlier one, so when several
		// are held the last matching test wins.
		int key = 0;

		if (isKeyHeld((byte) 20)) {
			key = 20;
		}
		if (isKeyHeld((byte) 18)) {
			key = 18;
		}
		if (isKeyHeld((byte) 17)) {
			key = 17;
		}
		if (isKeyHeld((byte) 19)) {
			key = 19;
		}
		if (isKeyHeld((byte) 20)) {
			key = 20;
		}
		if (isKeyHeld((byte) 22)) {
			key = 22;
		}
		if (isKeyHeld((byte) 24)) {
			key = 24;
		}
		if (isKeyHeld((byte) 1)) {
			key = 1;
		}
		if (isKeyHeld((byte) 6)) {
			key = 6;
		}
		if (isKeyHeld((byte) 5)) {
			key = 5;
		}
		if (isKeyHeld((byte) 2)) {
			key = 2;
		}
		if (isKeyHeld((byte) 27)) {
			key = 27;
		}
		if (isKeyHeld((byte) 29)) {
			key = 29;
		}
		if (isKeyHeld((byte) 21)) {
			key = 21;
		}
		if (isKeyHeld((byte) 8)) {
			key = 8;
		}
		if (isKeyHeld((byte) 3)) {
			key = 3;
		}
		if (key != 0) {
			handleKey(key);
		}
	}

	/**
	 * This routine handles the key presses of the user for the current
	 * screen state.
	 */
	private void handleKey(int keyCode) {
		// Keys are ignored while the rotate message shows.
		if (wrongScreenSize)
			return;

		int gameAction = keyToAction(keyCode);
		// On the About screen every action goes to the cheat check before anything else.
		if (screenState == STATE_ABOUT) {
			checkforOverCheatActivation(gameAction);
		}
		// Unmapped key indexes fall back to the platform's game action, which is mapped again.
		if (gameAction == 100) {
			gameAction = keyToAction(getGameAction(keyCode));
		}
		// The soft keys are handled on their own and skip the rest of this method.
		if (gameAction == 11) {
			softKeyLeft();
			return;
		}
		if (gameAction == 12) {
			softKeyRight();
			return;
		}

		if (showExitConfirm && (gameAction != 12 || gameAction != 11)) {
			return;
		}
		// Volume control in the sound options menu
		if (menuCurrentOption == 4) {
			switch (gameAction) {
			case 2:
			case 5:
			case 8:
				return;
			// Left lowers the volume; stepping down from 1 switches sound off, and 0 is the floor.
			case 4:
				if (volumeLevel == 1) {
					volumeLevel = 0;
					SoundManager.soundEnabled = false;
					SoundManager.stopSound();
				}
				if (volumeLevel <= 0) {
					volumeLevel = 0;
					return;
				}
				volumeLevel--;
				soundManager.playSound(0);
				return;
			// Right switches sound on if needed and raises the volume up to 5, playing sound 0 as
			// feedback; control then falls through to the state switch below.
			case 6:
				if (!SoundManager.soundEnabled) {
					SoundManager.soundEnabled = true;
				}
				if (volumeLevel < 5) {
					volumeLevel++;
					soundManager.playSound(0);
				}
				break;
			default:
				break;
			}
		}
		switch (screenState) {
		case STATE_SPLASH_PRESS_KEY:
			switch (gameAction) {
			// Fire on the press-key screen loads the menu captions and the four rating captions,
			// then opens the main menu.
			case 5:
				loadMenuTexts(7186);
				ratingOptions = new String[4];
				ratingOptions = loadQuestionSet(0, 7187);
				menuCurrentOption = 0;
				menuCurrentOptions = menuTexts[menuCurrentOption];
				menuScrollLimit = 1;
				unloadImageSet(STATE_SPLASH_PRESS_KEY);
				loadImages(STATE_GAME_OPTIONS);
				screenState = STATE_GAME_OPTIONS;
				break;
			default:
				break;
			}
			break;
		case STATE_ABOUT:
		case STATE_CONTROLS:
		case STATE_LIFELINES_TEXT:
			switch (gameAction) {
			case 2:
				// Help texts scroll 12 lines per press; up stops at 0, and down moves only while
				// offset + 12 is below the second-to-last line index. With 30 lines the offsets go
				// 0, 12, 24.
				if (scrollOffset > 12) {
					scrollOffset -= 12;
				} else {
					scrollOffset = 0;
				}
				break;
			case 8:
				if (scrollOffset + 12 < textEntries.size() - 1) {
					scrollOffset += 12;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_PUZZLE_QUESTION:
			switch (gameAction) {
			case 2:
				System.out.println("in key up");
				// The question text scrolls 5 lines per press.
				if (scrollOffset > 5) {
					scrollOffset -= 5;
				} else {
					scrollOffset = 0;
				}
				break;
			case 5:
				if (isPlaying) {
					loadQuestionImages();
					screenState = STATE_PUZZLE_CHOICES;
				}
				break;
			case 8:
				if (scrollOffset + maxVisibleOptions < textEntries.size()) {
					scrollOffset += 5;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_INTRODUCTION:
			switch (gameAction) {
			case 2:
				if (scrollOffset > 12) {
					scrollOffset -= 12;
				} else {
					scrollOffset = 0;
				}
				break;
			case 5:
				// Fire on the introduction works like the left soft key and opens How to Play.
				scrollEnabled = true;
				text = howToPlayText;
				scrollOffset = 0;
				System.out.println("");
				setTextBox(40, 128, canvasHeight - 75);
				screenState = STATE_HOW_TO_PLAY;
				break;
			case 8:
				if (scrollOffset + 12 < textEntries.size() - 1) {
					scrollOffset += 12;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_HOW_TO_PLAY:
			switch (gameAction) {
			case 2:
				if (scrollOffset > 12) {
					scrollOffset -= 12;
				} else {
					scrollOffset = 0;
				}
				break;
			case 5:
				// Fire on How to Play starts play with the category picked by startNewGame. Each
				// loadQuestionSet call reopens the file and skips i lines, so loading ten
				// questions skips 45 lines in all.
				screenState = STATE_PUZZLE_QUESTION;
				unloadImageSet(STATE_INTRODUCTION);
				unloadImageSet(STATE_GAME_OPTIONS);
				loadImages(STATE_PUZZLE_QUESTION);
				// imgBackground was just loaded for the question state; it is dropped here and
				// drawQuestionScreen loads it again when first needed.
				imgBackground = null;
				imgTitleOverlay = null;
				questionBank = new String[10][];
				for (int i = 0; i < 10; i++)
					questionBank[i] = loadQuestionSet(i, 7168 + currentCategory);
				scrollEnabled = true;
				text = questionBank[currentQuesID][0];
				scrollOffset = 0;
				System.out.println("66666666666666");
				setTextBox(55, 110, 120);
				break;
			case 8:
				if (scrollOffset + 12 < textEntries.size() - 1) {
					scrollOffset += 12;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_PUZZLE_CHOICES:
			switch (gameAction) {
			case 2:
				// Up and down move through choices 1 to 4 and wrap at both ends.
				if (arrowSelectedOption > 1) {
					arrowSelectedOption--;
				} else {
					arrowSelectedOption = 4;
				}
				break;
			case 5:
				// Fire commits the answer. The ball images load before scoring so the board scene
				// can draw, and with sound on, sound 1 plays for a right answer and sound 2 for a
				// wrong one.
				loadBallImages();
				boardResult = applyAnswerRules();
				screenState = STATE_GAMEPLAY_BOARD;
				scrollOffset = 0;
				System.out.println(" play Sound" + SoundManager.soundEnabled);
				if (SoundManager.soundEnabled) {
					if (boardResult != 0) {
						System.out.println("in menu sound");
						SoundManager.stopSound();
						soundManager.playSound(1);
					} else {
						System.out.println("in boweld sound");
						SoundManager.stopSound();
						soundManager.playSound(2);
					}
				}
				break;
			case 8:
				if (arrowSelectedOption < 4) {
					arrowSelectedOption++;
				} else {
					arrowSelectedOption = 1;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_GAMEPLAY_BOARD:
			switch (gameAction) {
			case 5:
				// Fire skips the rest of the board animation.
				if (SoundManager.soundEnabled) {
					SoundManager.stopSound();
					soundManager.playSound(0);
				}
				screenState = STATE_GAMEPLAY_ANSWER_FEEDBACK;
				break;
			default:
				break;
			}
			break;
		case STATE_GAMEPLAY_ANSWER_FEEDBACK:
			switch (gameAction) {
			case 5:
				// Fire on the feedback goes to the next question or to the result.
				unloadBallImages();
				inQuiz = true;
				nextQuestionOrResult();
				break;
			default:
				break;
			}
			break;
		case STATE_QUIZ_RESULT:
			switch (gameAction) {
			case 5:
				// A completed quiz starts the next one in a new category while fewer than 3 are
				// done, and loads that category's questions.
				if (resultType == RESULT_QUIZ_COMPLETED) {
					unloadBallImages();
					inQuiz = true;
					screenState = STATE_PUZZLE_QUESTION;
					startNewQuiz();
					if (quizzesPlayed < 3) {
						currentCategory = nextCategory();
					}
					questionBank = new String[10][];
					for (int i = 0; i < 10; i++)
						questionBank[i] = loadQuestionSet(i, 7168 + currentCategory);
					text = questionBank[currentQuesID][0];
					scrollOffset = 0;
					System.out.println("111111111111111111");
					setTextBox(55, 115, canvasHeight - 75);
					return;
				}
				// Game over retries the quiz with the same questionBank; startNewQuiz only resets
				// the draw order and counters.
				if (resultType == RESULT_GAME_OVER) {
					unloadBallImages();
					screenState = STATE_PUZZLE_QUESTION;
					startNewQuiz();
					scrollEnabled = true;
					text = questionBank[currentQuesID][0];
					System.out.println("222222222222222222222");
					setTextBox(55, 110, 120);
					return;
				}
				// Any other result with a positive roundScore that qualifies is recorded with
				// today's date as day/month/year without zero padding. The name form is then
				// shown, with the high scores state set behind it.
				if (roundScore > 0) {
					if (gameMidlet.prefs.qualifiesForScore(roundScore)) {
						try {
							loadImages(STATE_GAME_OPTIONS);
							Calendar cal = Calendar.getInstance();
							int year = cal.get(Calendar.YEAR);
							// Calendar.MONTH counts from 0, so 1 is added.
							byte month = (byte) (cal.get(Calendar.MONTH) + 1);
							byte day = (byte) cal.get(Calendar.DATE);
							String date = new Integer(day).toString() + "/"
									+ new Integer(month).toString() + "/"
									+ new Integer(year).toString();
							recordHighScore(date);
							screenState = STATE_HIGHSCORES;
							DoubleDhamaalMidlet.display.setCurrent(submitScreen);
							return;
						} catch (Exception exception) {
							exception.printStackTrace();
							return;
						}
					}
					screenState = STATE_GAME_OPTIONS;
					unloadImageSet(STATE_PUZZLE_QUESTION);
					loadImages(STATE_GAME_OPTIONS);
					if (SoundManager.soundEnabled) {
						SoundManager.stopSound();
						soundManager.playSound(0);
					}
					break;
				}
				screenState = STATE_GAME_OPTIONS;
				unloadImageSet(STATE_PUZZLE_QUESTION);
				loadImages(STATE_GAME_OPTIONS);
				if (SoundManager.soundEnabled) {
					SoundManager.stopSound();
					soundManager.playSound(0);
				}
				break;
			default:
				break;
			}
			break;
		case STATE_LIFELINE_SELECT:
			switch (gameAction) {
			case 2:
				// With two lifelines, up and down both flip the selection.
				if (selectedLifeline == 1) {
					selectedLifeline = 0;
				} else {
					selectedLifeline = 1;
				}
				break;
			case 5:
				// A lifeline with no uses left ignores fire; otherwise one use is spent, the
				// choices are prepared and the answer screen opens.
				if (selectedLifeline == 0) {
					if (nOneCall < 1) {
						return;
					}
					nOneCall--;
					lifelineUsed = true;
				} else {
					if (nTwoCall < 1) {
						return;
					}
					loadLifelineImages();
					nTwoCall--;
					lifelineUsed = true;
				}
				prepareChoices();
				screenState = STATE_LIFELINE_ANSWER;
				break;
			case 8:
				if (selectedLifeline == 0) {
					selectedLifeline = 1;
				} else {
					selectedLifeline = 0;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_LIFELINE_ANSWER:
			switch (gameAction) {
			case 2:
				// Only Right-Wrong has two choices to move between.
				if (selectedLifeline == 0) {
					if (selectedChoice == 1) {
						selectedChoice = 0;
					} else {
						selectedChoice = 1;
					}
				}
				break;
			case 5:
				// Committing through a lifeline swaps the lifeline images for the board images
				// before scoring, then plays the same right or wrong sound as the choices screen.
				unloadLifelineImages();
				loadBallImages();
				boardResult = applyAnswerRules();
				screenState = STATE_GAMEPLAY_BOARD;
				scrollOffset = 0;
				if (SoundManager.soundEnabled) {
					if (boardResult != 0) {
						SoundManager.stopSound();
						soundManager.playSound(1);
					} else {
						SoundManager.stopSound();
						soundManager.playSound(2);
					}
				}
				break;
			case 8:
				if (selectedLifeline == 0) {
					if (selectedChoice == 0) {
						selectedChoice = 1;
					} else {
						selectedChoice = 0;
					}
				}
				break;
			default:
				break;
			}
			break;
		case STATE_RATE_SCREEN:
			switch (gameAction) {
			case 2:
				if (ratingIndex > 0) {
					ratingIndex--;
				} else {
					ratingIndex = 3;
				}
				break;
			case 5:
				// Fire on the rating screen only stops the sound.
				SoundManager.stopSound();
				break;
			case 8:
				if (ratingIndex < 3) {
					ratingIndex++;
				} else {
					ratingIndex = 0;
				}
				break;
			default:
				break;
			}
			break;
		case STATE_GAME_OPTIONS:
			// During a game the main menu can scroll one more item
			if (fromQuiz) {
				menuScrollLimit = 2;
			} else {
				menuScrollLimit = 1;
			}
			switch (gameAction) {
			case 2:
				// At the top row, the main menu scrolls its captions back by one, or, when already
				// unscrolled, jumps to the last row with the scroll at its end; other menus wrap
				// to their last row.
				showScrollUp = true;
				if (menuCurrentItemSclected[menuCurrentOption] > menuFirstItem) {
					menuCurrentItemSclected[menuCurrentOption]--;
					return;
				}
				if (menuCurrentOption == 0) {
					if (menuFirstVisibleItem < 1) {
						menuFirstVisibleItem = (byte) (menuScrollLimit - 1);
						menuCurrentItemSclected[menuCurrentOption] = (byte) (numMenuEntries[menuCurrentOption] - 1);
						return;
					}
					menuFirstVisibleItem--;
					return;
				}
				menuCurrentItemSclected[menuCurrentOption] = (byte) (numMenuEntries[menuCurrentOption] - 1);
				return;
			case 5:
				// Fire runs the selected row unless the exit box is open.
				if (!showExitConfirm) {
					handleMenuAction(menuCurrentOption,
							menuCurrentItemSclected[menuCurrentOption]);
				}
				break;
			case 8:
				// At the last row, the main menu scrolls forward by one, or, when fully scrolled,
				// returns to the top row (0 with resume, 1 without); other menus wrap to their
				// first drawn row.
				showScrollDown = true;
				if (menuCurrentItemSclected[menuCurrentOption] < (byte) (numMenuEntries[menuCurrentOption] - 1)) {
					menuCurrentItemSclected[menuCurrentOption]++;
					return;
				}
				if (menuCurrentOption == 0) {
					if (menuFirstVisibleItem >= menuScrollLimit - 1) {
						menuFirstVisibleItem = 0;
						if (fromQuiz) {
							menuCurrentItemSclected[menuCurrentOption] = 0;
							return;
						}
						menuCurrentItemSclected[menuCurrentOption] = 1;
						return;
					}
					menuFirstVisibleItem++;
					return;
				}
				menuCurrentItemSclected[menuCurrentOption] = (byte) menuFirstItem;
				return;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private void softKeyLeft() {
		// Left soft key: confirms or moves forward. Several branches repeat the fire-key path of
		// handleKey for the same state.
		switch (screenState) {
		case STATE_SPLASH_SOUND:
			// Yes to sound sets volume 3, switches sound on and plays sound 0 before moving on to
			// the press-key screen.
			volumeLevel = 3;
			SoundManager.soundEnabled = true;
			soundManager.playSound(0);
			soundOn = true;
			screenState = STATE_SPLASH_PRESS_KEY;
			unloadImageSet(STATE_SPLASH_SOUND);
			loadImages(STATE_SPLASH_PRESS_KEY);
			return;
		case STATE_HIGHSCORES:
		case STATE_ABOUT:
		case STATE_CONTROLS:
		case STATE_LIFELINES_TEXT:
		case STATE_PUZZLE_GAMESTATS:
			// These read-only screens ignore the left soft key.
			return;
		case STATE_PUZZLE_QUESTION:
			if (isPlaying) {
				loadQuestionImages();
				screenState = STATE_PUZZLE_CHOICES;
				return;
			}
			break;
		case STATE_INTRODUCTION:
			scrollEnabled = true;
			text = howToPlayText;
			scrollOffset = 0;
			setTextBox(40, 128, canvasHeight - 75);
			screenState = STATE_HOW_TO_PLAY;
			return;
		case STATE_HOW_TO_PLAY:
			screenState = STATE_PUZZLE_QUESTION;
			unloadImageSet(STATE_INTRODUCTION);
			unloadImageSet(STATE_GAME_OPTIONS);
			loadImages(STATE_PUZZLE_QUESTION);
			imgBackground = null;
			imgTitleOverlay = null;
			System.out.println("bg == null");
			questionBank = new String[10][];
			for (int i = 0; i < 10; i++)
				questionBank[i] = loadQuestionSet(i, 7168 + currentCategory);
			text = questionBank[currentQuesID][0];
			scrollOffset = 0;
			setTextBox(55, 110, 120);
			return;
		case STATE_PUZZLE_CHOICES:
			// From the choices the left soft key opens the lifeline list, and from the list it
			// returns to the choices.
			screenState = STATE_LIFELINE_SELECT;
			break;
		case STATE_GAMEPLAY_ANSWER_FEEDBACK:
			// Same as fire on the feedback screen.
			unloadBallImages();
			inQuiz = true;
			nextQuestionOrResult();
			return;
		case STATE_QUIZ_RESULT:
			if (resultType == RESULT_QUIZ_COMPLETED) {
				unloadBallImages();
				inQuiz = true;
				screenState = STATE_PUZZLE_QUESTION;
				startNewQuiz();
				if (quizzesPlayed < 3) {
					currentCategory = nextCategory();
				}
				questionBank = new String[10][];
				for (int i = 0; i < 10; i++)
					questionBank[i] = loadQuestionSet(i, 7168 + currentCategory);
				text = questionBank[currentQuesID][0];
				scrollOffset = 0;
				System.out.println("4444444444444444444444");
				setTextBox(55, 115, canvasHeight - 75);
				return;
			}
			if (resultType == RESULT_GAME_OVER) {
				unloadBallImages();
				screenState = STATE_PUZZLE_QUESTION;
				startNewQuiz();
				scrollEnabled = true;
				text = questionBank[currentQuesID][0];
				setTextBox(55, 110, 120);
				return;
			}
			if (roundScore > 0) {
				if (gameMidlet.prefs.qualifiesForScore(roundScore)) {
					try {
						loadImages(STATE_GAME_OPTIONS);
						System.out.println("Main :" + gameMidlet
								+ "display:" + DoubleDhamaalMidlet.display
								+ "submitScreen:" + submitScreen);
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						byte month = (byte) (cal.get(Calendar.MONTH) + 1);
						byte day = (byte) cal.get(Calendar.DATE);
						String date = new Integer(day).toString() + "/"
								+ new Integer(month).toString() + "/"
								+ new Integer(year).toString();
						recordHighScore(date);
						screenState = STATE_HIGHSCORES;
						DoubleDhamaalMidlet.display.setCurrent(submitScreen);
						return;
					} catch (Exception exception) {
						System.out.println(" Error in the Submit Screen"
								+ exception);
						return;
					}
				}
				screenState = STATE_GAME_OPTIONS;
				unloadImageSet(STATE_PUZZLE_QUESTION);
				loadImages(STATE_GAME_OPTIONS);
				if (SoundManager.soundEnabled) {
					SoundManager.stopSound();
					soundManager.playSound(0);
					return;
				}
				break;
			}
			screenState = STATE_GAME_OPTIONS;
			unloadImageSet(STATE_PUZZLE_QUESTION);
			loadImages(STATE_GAME_OPTIONS);
			if (SoundManager.soundEnabled) {
				SoundManager.stopSound();
				soundManager.playSound(0);
				return;
			}
			break;
		case STATE_LIFELINE_SELECT:
			screenState = STATE_PUZZLE_CHOICES;
			return;
		case STATE_GAME_OPTIONS:
			// In the main menu, Select runs the selected row; while the exit box is open it acts
			// as Yes and ends the midlet through destroyApp and notifyDestroyed.
			if (!showExitConfirm) {
				handleMenuAction(menuCurrentOption,
						menuCurrentItemSclected[menuCurrentOption]);
				return;
			}
			gameMidlet.destroyApp(false);
			gameMidlet.notifyDestroyed();
			return;
		case STATE_DELETE_DATA_CONFIRM:
			System.out.println("sssssssssssssssssssssss");
			// Yes on the reset confirmation starts a fresh game and shows the introduction text.
			startNewGame();
			screenState = STATE_INTRODUCTION;
			unloadImageSet(STATE_GAME_OPTIONS);
			loadImages(STATE_INTRODUCTION);
			scrollEnabled = true;
			text = introductionText;
			scrollOffset = 0;
			setTextBox(15, 54, canvasHeight - 75);
			if (SoundManager.soundEnabled) {
				SoundManager.stopSound();
				soundManager.playSound(0);
				return;
			}
			break;
		default:
			break;
		}
	}

	private void softKeyRight() {
		// Right soft key: backs out of screens, and from any in-game screen it pauses into the
		// main menu with the resume row.
		switch (screenState) {
		case STATE_SPLASH_SOUND:
			// No to sound sets volume 0 and disables sound without playing anything.
			volumeLevel = 0;
			SoundManager.soundEnabled = false;
			screenState = STATE_SPLASH_PRESS_KEY;
			unloadImageSet(STATE_SPLASH_SOUND);
			loadImages(STATE_SPLASH_PRESS_KEY);
			return;
		case STATE_HIGHSCORES:
		case STATE_PUZZLE_GAMESTATS:
		case STATE_RATE_SCREEN:
			System.out.println("   in game statssssssssssssssssssssssssssssssssssssss");
			// A selection of 0 becomes 1, since row 0 is the resume row and is not drawn when no
			// game is in progress.
			if (menuCurrentItemSclected[menuCurrentOption] == 0) {
				menuCurrentItemSclected[menuCurrentOption] = 1;
			}
			screenState = STATE_GAME_OPTIONS;
			System.out.println("menuCurrentItemSclected[currentMenuNumber]"
					+ menuCurrentItemSclected[menuCurrentOption]);
			return;
		case STATE_ABOUT:
		case STATE_CONTROLS:
		case STATE_LIFELINES_TEXT:
			// Back from a help text returns to the menu with its selection as it was.
			screenState = STATE_GAME_OPTIONS;
			System.out.println("menuCurrentItemSclected[currentMenuNumber]"
					+ menuCurrentItemSclected[menuCurrentOption]);
			return;
		case 8:
			if (SoundManager.soundEnabled) {
				soundManager.playSound(0);
			}
			screenState = STATE_GAME_OPTIONS;
			menuCurrentOption = 2;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			System.out.println("333333333333333333333333");
			numMenuEntries[menuCurrentOption] = 2;
			return;
		case STATE_PUZZLE_QUESTION:
			// Pausing from the question screen: save a snapshot, add a running quiz to the totals
			// and open the main menu on the resume row.
			if (isPlaying) {
				previousScreenState = screenState;
				fromQuiz = true;
				saveState();
				if (resultType != RESULT_QUIZ_COMPLETED
						&& resultType != RESULT_GAME_COMPLETED) {
					applyRoundTotals(false);
				}
				unloadImageSet(STATE_PUZZLE_QUESTION);
				loadImages(STATE_GAME_OPTIONS);
				screenState = STATE_GAME_OPTIONS;
				menuCurrentOption = 0;
				menuCurrentOptions = menuTexts[menuCurrentOption];
				System.out.println("5555555555555555555555555");
				menuCurrentItemSclected[menuCurrentOption] = 0;
				numMenuEntries[menuCurrentOption] = 5;
				return;
			}
			break;
		case STATE_INTRODUCTION:
			// Back from the introduction returns to the main menu without a game, six entries and
			// row 1 selected.
			unloadImageSet(STATE_INTRODUCTION);
			loadImages(STATE_GAME_OPTIONS);
			screenState = STATE_GAME_OPTIONS;
			menuCurrentOption = 0;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			menuCurrentItemSclected[menuCurrentOption] = 1;
			numMenuEntries[menuCurrentOption] = 6;
			return;
		case STATE_HOW_TO_PLAY:
			System.out.println("333333333333333333333");
			// Back from How to Play shows the introduction again.
			text = introductionText;
			scrollOffset = 0;
			setTextBox(15, 54, canvasHeight - 75);
			screenState = STATE_INTRODUCTION;
			return;
		case STATE_PUZZLE_CHOICES:
			// Back from the choices returns to the question text.
			screenState = STATE_PUZZLE_QUESTION;
			return;
		case STATE_GAMEPLAY_ANSWER_FEEDBACK:
		case STATE_LIFELINE_SELECT:
		case STATE_LIFELINE_ANSWER:
			// Pausing from the feedback or lifeline screens takes the same steps as from the
			// question screen.
			previousScreenState = screenState;
			fromQuiz = true;
			saveState();
			if (resultType != RESULT_QUIZ_COMPLETED
					&& resultType != RESULT_GAME_COMPLETED) {
				applyRoundTotals(false);
			}
			unloadImageSet(STATE_PUZZLE_QUESTION);
			loadImages(STATE_GAME_OPTIONS);
			screenState = STATE_GAME_OPTIONS;
			menuCurrentOption = 0;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			menuCurrentItemSclected[menuCurrentOption] = 0;
			System.out.println("666666666666666666666");
			numMenuEntries[menuCurrentOption] = 5;
			return;
		case STATE_QUIZ_RESULT:
			System.out.println("score" + roundScore);
			// roundScore is this quiz's points plus the totals; the branch below submits it only
			// for results other than completed quiz or game.
			roundScore = points + totalPoints;
			if (resultType != RESULT_GAME_COMPLETED
					&& resultType != RESULT_QUIZ_COMPLETED) {
				System.out.println("puzzleResultScreen" + resultType);
				if (roundScore > 0) {
					if (gameMidlet.prefs.qualifiesForScore(roundScore)) {
						try {
							loadImages(STATE_GAME_OPTIONS);
							System.out.println("Main :" + gameMidlet
									+ "display:" + DoubleDhamaalMidlet.display
									+ "submitScreen:" + submitScreen);
							Calendar cal = Calendar.getInstance();
							int year = cal.get(Calendar.YEAR);
							byte month = (byte) (cal.get(Calendar.MONTH) + 1);
							byte day = (byte) cal.get(Calendar.DATE);
							String date = new Integer(day).toString() + "/"
									+ new Integer(month).toString() + "/"
									+ new Integer(year).toString();
							recordHighScore(date);
							screenState = STATE_HIGHSCORES;
							DoubleDhamaalMidlet.display.setCurrent(submitScreen);
							return;
						} catch (Exception exception) {
							System.out.println(" Error in the Submit Screen"
									+ exception);
							return;
						}
					}
					screenState = STATE_GAME_OPTIONS;
					System.out.println("2222222222222222222");
					unloadImageSet(STATE_PUZZLE_QUESTION);
					loadImages(STATE_GAME_OPTIONS);
					if (SoundManager.soundEnabled) {
						SoundManager.stopSound();
						soundManager.playSound(0);
						return;
					}
					break;
				}
				System.out.println("Score > 0Score > 0Score > 0Score > 0");
				screenState = STATE_GAME_OPTIONS;
				if (menuCurrentItemSclected[menuCurrentOption] == 0) {
					menuCurrentItemSclected[menuCurrentOption] = 1;
				}
				System.out.println("-----------------");
				unloadImageSet(STATE_PUZZLE_QUESTION);
				loadImages(STATE_GAME_OPTIONS);
				if (SoundManager.soundEnabled) {
					SoundManager.stopSound();
					soundManager.playSound(0);
					return;
				}
				break;
			}
			// After a completed quiz or game: save a snapshot and open the main menu. A completed
			// quiz keeps the resume row and selects it; a completed game selects row 1.
			previousScreenState = screenState;
			saveState();
			if (resultType != RESULT_QUIZ_COMPLETED
					&& resultType != RESULT_GAME_COMPLETED) {
				applyRoundTotals(false);
			}
			if (resultType == RESULT_QUIZ_COMPLETED) {
				fromQuiz = true;
				menuCurrentItemSclected[menuCurrentOption] = 0;
			}
			unloadImageSet(STATE_PUZZLE_QUESTION);
			System.out.println("SHOW_RESULT_SCREENSHOW_RESULT_SCREENSHOW_RESULT_SCREEN");
			loadImages(STATE_GAME_OPTIONS);
			screenState = STATE_GAME_OPTIONS;
			menuCurrentOption = 0;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			if (resultType == RESULT_GAME_COMPLETED) {
				menuCurrentItemSclected[menuCurrentOption] = 1;
			}
			System.out.println("666666666666666666666");
			numMenuEntries[menuCurrentOption] = 5;
			break;
		case STATE_GAME_OPTIONS:
			// No in the exit box closes it and, with sound on, plays sound 0 again.
			if (showExitConfirm) {
				showExitConfirm = false;
				if (SoundManager.soundEnabled) {
					soundManager.playSound(0);
					return;
				}
				break;
			}
			// In the main menu the right soft key opens the exit box and stops sound; menus 2, 3
			// and 4 return to the main menu with the row count that matches fromQuiz.
			if (menuCurrentOption != 2 && menuCurrentOption != 3
					&& menuCurrentOption != 4) {
				if (menuCurrentOption == 0) {
					showExitConfirm = true;
					SoundManager.stopSound();
					return;
				}
				break;
			}
			menuCurrentOption = 0;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			if (fromQuiz) {
				System.out.println("111111111111111111");
				numMenuEntries[menuCurrentOption] = 5;
				return;
			}
			System.out.println("222222222222222222");
			numMenuEntries[menuCurrentOption] = 6;
			return;
		case STATE_DELETE_DATA_CONFIRM:
			unloadImageSet(STATE_INTRODUCTION);
			loadImages(STATE_GAME_OPTIONS);
			screenState = STATE_GAME_OPTIONS;
			menuCurrentOption = 0;
			menuCurrentOptions = menuTexts[menuCurrentOption];
			menuCurrentItemSclected[menuCurrentOption] = 1;
			numMenuEntries[menuCurrentOption] = 6;
			if (SoundManager.soundEnabled) {
				SoundManager.stopSound();
				soundManager.playSound(0);
				return;
			}
			break;
		default:
			break;
		}
	}

	private void startNewGame() {
		// With the cheat on, the game starts at the last quiz
		if (cheatUnlocked) {
			questionsAttempted = 10;
			quizzesPlayed = 10;
		} else {
			questionsAttempted = 0;
			quizzesPlayed = 0;
		}
		// Both used tables are cleared before drawing the first category and question, since
		// nextCategory and nextQuestion search for free entries.
		for (int i = 0; i < 10; i++) {
			usedQuestions[i] = 0;
		}
		for (int j = 0; j < 3; j++) {
			usedCategories[j] = 0;
		}
		currentCategory = nextCategory();
		currentQuesID = nextQuestion();
		// The new game starts outside play, with lifelines, board, score and totals all reset.
		fromQuiz = false;
		isPlaying = false;
		wrongAnswers = 0;
		points = 0;
		idleFrames = 0;
		nOneCall = 2;
		nTwoCall = 1;
		lifelineUsed = false;
		boardResult = 10;
		resetBoardState();
		roundScore = 0;
		selectedLifeline = 0;
		arrowSelectedOption = 1;
		selectedChoice = 0;
		resultType = RESULT_NONE;
		resetTotals();
		inQuiz = false;
		showhint = false;
	}

	private void resetQuestionState() {
		// Per-question defaults: first choice highlighted, no lifeline spent, timer and board
		// animation rewound and the selection pulse restarted.
		arrowSelectedOption = 1;
		selectedLifeline = 0;
		selectedChoice = 0;
		lifelineUsed = false;
		resetBoardState();
		isPlaying = false;
		idleFrames = 0;
		boardResult = 10;
		selectBoxOffset = 0;
		bMoveDown = true;
		showhint = false;
	}

	private void resetTotals() {
		totalPoints = 0;
		totalQuestions = 0;
		totalWrongAnswers = 0;
	}

	/**
	 * Reads the fields of the question at the given line of a question file.
	 */
	private String[] loadQuestionSet(int ques, int resourceId) {
		// Opens the resource fresh, skips ques lines and parses the next one with readChoices. A
		// number or read error returns null, and the finally block closes the stream.
		String[] questionSet = null;

		DataInputStream in = ResourceLoader.openStream(resourceId);

		try {
			for (int skip = 0; skip < ques; skip++) {
				readLine(in);
			}
			questionSet = readChoices(in);
			return questionSet;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return questionSet;
	}

	private static String readLine(InputStream in) throws IOException {
		// Reads single-byte characters up to '\n' and trims, which also removes a trailing '\r'.
		StringBuffer str = new StringBuffer();
		char temp;
		while ((temp = (char) in.read()) != '\n') {
			str.append(temp);
		}

		return str.toString().trim();
	}

	/**
	 * Reads the field count and then the '#' separated fields.
	 */
	private String[] readChoices(InputStream in) throws IOException {
		// A line holds a count, then that many fields separated by '#'. For example,
		// "6#Q#A#B#C#D#3" gives six fields: question Q, choices A to D and right choice 3.
		int count = Integer.parseInt(readField(in, '#'));
		String[] choices = new String[count];
		for (int i = 0; i < count; i++) {
			choices[i] = readField(in, '#');
			// A '$' ends the data early, leaving the remaining slots null.
			if (endOfData)
				break;
		}
		return choices;
	}

	/**
	 * Reads up to the separator or the end of the line; a '$' marks the end
	 * of the data.
	 */
	private String readField(InputStream in, char sep) throws IOException {
		// Stops at the separator or at the end of the line without keeping either; '$' also stops
		// it and sets endOfData, and any other stop clears it.
		StringBuffer str = new StringBuffer();
		char temp;
		do {
			temp = (char) in.read();
			if (temp == '$') {
				endOfData = true;
				break;
			}
			if (temp == sep || temp == '\n')
				endOfData = false;
			else
				str.append(temp);

		} while ((temp != sep) && (temp != '\n'));
		return str.toString().trim();
	}

	private void handleMenuAction(int menu, byte optionIndex) {
		switch (menu) {
		// The main menu
		case 0:
			// The selected row plus menuFirstVisibleItem picks the action, so scrolling changes
			// what a row does; scrolled by 1, row 4 runs action 5, the high scores.
			switch (optionIndex + menuFirstVisibleItem) {
			case 0:
				// Resume the current game
				restoreSavedState();
				// Takes back out of the totals the running quiz that pausing added.
				if (resultType != RESULT_QUIZ_COMPLETED
						&& resultType != RESULT_GAME_COMPLETED) {
					applyRoundTotals(true);
				}
				scrollOffset = 0;
				unloadImageSet(STATE_GAME_OPTIONS);
				loadImages(STATE_PUZZLE_QUESTION);
				loadQuestionImages();
				imgTitleOverlay = null;
				loadResumeImages();
				System.out.println("");
				// Returns to the in-game screen that was left and rebuilds the question text box
				// from the restored text.
				screenState = previousScreenState;
				setTextBox(55, 110, 120);
				return;
			case 1:
				// New Game during a running game asks for confirmation first.
				if (fromQuiz) {
					screenState = STATE_DELETE_DATA_CONFIRM;
					scrollOffset = 0;
					System.out.println("aaaaaaaaaaaaaaa");
					if (SoundManager.soundEnabled) {
						SoundManager.stopSound();
					}
					return;
				}
				// Without a running game, New Game starts at once and shows the introduction.
				startNewGame();
				screenState = STATE_INTRODUCTION;
				unloadImageSet(STATE_GAME_OPTIONS);
				loadImages(STATE_INTRODUCTION);
				scrollEnabled = true;
				text = introductionText;
				scrollOffset = 0;
				setTextBox(15, 54, canvasHeight - 75);
				return;
			case 2:
				menuCurrentOption = 3;
				menuCurrentOptions = menuTexts[menuCurrentOption];
				menuCurrentItemSclected[menuCurrentOption] = 0;
				return;
			case 3:
				try {
					// Flips soundOn: switching on raises volumeLevel by one and plays sound 0,
					// switching off sets the level to 0 and stops sound.
					soundOn = !soundOn;
					if (soundOn) {
						SoundManager.soundEnabled = true;
						volumeLevel++;
						soundManager.playSound(0);
						return;
					}
					volumeLevel = 0;
					SoundManager.soundEnabled = false;
					SoundManager.stopSound();
					return;
				} catch (Exception exg) {
					return;
				}
			case 4:
				screenState = STATE_PUZZLE_GAMESTATS;
				return;
			case 5:
				System.out.println("Main :" + gameMidlet);
				// The high score screen draws straight from the arrays held by prefs.
				topNames = gameMidlet.prefs.names;
				topScores = gameMidlet.prefs.scores;
				screenState = STATE_HIGHSCORES;
				return;
			default:
				return;
			}
		// The help menu
		case 3:
			// Help menu rows: 0 controls, 1 lifelines, 2 about; each shows its text with the same
			// text box.
			switch (optionIndex) {
			case 0:
				screenState = STATE_CONTROLS;
				scrollEnabled = true;
				text = controlsText;
				scrollOffset = 0;
				setTextBox(15, 54, canvasHeight - 75);
				return;
			case 1:
				screenState = STATE_LIFELINES_TEXT;
				scrollEnabled = true;
				text = lifelinesText;
				scrollOffset = 0;
				setTextBox(15, 54, canvasHeight - 75);
				return;
			case 2:
				screenState = STATE_ABOUT;
				scrollEnabled = true;
				text = aboutText;
				scrollOffset = 0;
				System.out.println("midletVersion:" + midletVersion);
				setTextBox(15, 54, canvasHeight - 75);
				break;
			default:
				break;
			}
			return;
		case 4:
			// Refreshes the captions of the current menu and sets its entry count to match
			// fromQuiz.
			menuCurrentOptions = menuTexts[menuCurrentOption];
			if (fromQuiz) {
				numMenuEntries[menuCurrentOption] = 5;
				return;
			}
			numMenuEntries[menuCurrentOption] = 6;
			break;
		default:
			break;
		}
	}
}
