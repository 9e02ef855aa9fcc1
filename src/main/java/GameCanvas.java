/*
 * Runs a fixed-screen game loop on its own thread: run() waits until the canvas is first shown,
 * then each pass handles pending hide/show events, paces the frame, drains queued tasks, calls the
 * subclass's update(), steps the sound player and drives a synchronous repaint that ends in
 * renderFrame(). Key events from the UI thread are recorded under inputLock into one byte array,
 * and swapKeyStates() publishes it to the game; each byte packs a press count, a held bit and a
 * released bit. Static helpers provide big-endian serialisation over shared buffers, record store
 * save and load, and digit insertion into StringBuffers. The shared state byte moves from 0 to 3
 * when the loop starts and to 4 on shutdown.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class GameCanvas
  extends Canvas
  implements Runnable
{
  /**
   * Filled in by updateTiming() only while profiling is set: slot 1 raw frame time, 2 sleep
   * actually gained, 3 how far the sleep fell short, 4 how far it overran, 5 the chosen frame
   * step.
   */
  private int[] profileCounters;
  private boolean profiling;
  /**
   * Lifecycle value: 0 after construction, 3 once run() starts the loop, 4 after shutdown();
   * static, so every instance shares it.
   */
  private static volatile byte state = 0;
  private static volatile boolean canvasShown = false;
  public MIDlet midlet;
  public SoundPlayer soundPlayer;
  private Vector pendingTasks;
  /**
   * Volatile so runPendingTasks() can test it without taking the lock.
   */
  private volatile boolean tasksPending;
  private Object lock;
  private volatile boolean snapshotDirty;
  private volatile byte[] snapshot;
  public static Thread gameThread = null;
  public boolean playerEnabled;
  private Object inputLock;
  // Maps key slot index to the device key code
  private static final int[] keyCodeMap = new int[64];
  /**
   * Published key states read by getKeyState(); the low six bits count presses (capped at 63),
   * 0x40 marks held and 0x80 marks a release.
   */
  private byte[] keyStates;
  /**
   * Input buffer written by key events between swaps; swapKeyStates() exchanges it with keyStates.
   */
  private byte[] prevKeyStates;
  private boolean keyChanged;
  private static int[] gameKeys;
  private int frameMs;
  private int minFrameMs;
  private int maxFrameMs;
  private boolean resetTiming;
  private long lastTimeMs;
  /**
   * Running difference between scheduled and real frame times, kept within plus or minus 500 ms;
   * above 40 it is paid back by sleeping.
   */
  private int lagMs;
  private int targetMinMs;
  private int targetMaxMs;
  private int viewWidth;
  private int viewHeight;
  private int offsetX;
  private int offsetY;
  /**
   * Pending visibility change: -1 none, 1 hidden, 2 shown; written under the gameThread monitor
   * and consumed by processVisibility().
   */
  private volatile int visibilityEvent;
  /**
   * Copied from needsRedraw at each frame; tells paint() to fill the black borders around a
   * smaller view.
   */
  private volatile boolean letterboxed;
  private volatile boolean needsRedraw;
  /**
   * Set by run() before repaint() and cleared by paint() once a frame is drawn, so paint() ignores
   * repaints the loop did not request.
   */
  private volatile boolean repainting;
  private volatile long visibilityTimeMs;
  private int lastState;
  /**
   * Shared cursor-based buffers for the read and write helpers; the caller allocates them and sets
   * the positions, and nothing checks bounds beyond the array itself.
   */
  public static byte[] readBuffer;
  public static int readPos;
  public static byte[] writeBuffer;
  public static int writePos = 0;
  private boolean playerEnabledOnce;
  static
  {
    // Slot numbers are the key indexes passed to getKeyState(); slot 0 stays unused because
    // setKey() starts at 1 and mapKeyIndex() rejects 0.
    keyCodeMap[1] = -1;
    keyCodeMap[2] = -2;
    keyCodeMap[3] = 35;
    keyCodeMap[4] = -8;
    keyCodeMap[5] = -5;
    keyCodeMap[6] = -6;
    keyCodeMap[8] = -20;
    keyCodeMap[9] = -10;
    keyCodeMap[10] = 42;
    keyCodeMap[13] = -100;
    keyCodeMap[14] = -101;
    // Slots 16 to 25 map to the character codes of the digits 0 to 9.
    for (int i = 0; i < 10; i++) {
      keyCodeMap[(16 + i)] = (48 + i);
    }
    keyCodeMap[27] = -21;
    keyCodeMap[29] = -22;
  }
  
  private Object getLock()
  {
    if (lock == null) {
      lock = new Object();
    }
    return lock;
  }
  
  public abstract void update();
  
  public abstract void renderFrame(Graphics g);
  
  /**
   * Called from run() once per frame before update(). In the usual case nothing is pending and no
   * lock is taken. Under the lock the cached snapshot is dropped and queued Runnables run in FIFO
   * order on the game thread while the lock is still held.
   */
  public final void runPendingTasks()
  {
    if ((!snapshotDirty) && (!tasksPending)) {
      return;
    }
    synchronized (getLock())
    {
      if (snapshotDirty)
      {
        snapshotDirty = false;
        snapshot = null;
      }
      if ((tasksPending) && (pendingTasks != null))
      {
        while (!pendingTasks.isEmpty())
        {
          Runnable r = (Runnable)pendingTasks.elementAt(0);
          pendingTasks.removeElementAt(0);
          r.run();
        }
        tasksPending = false;
      }
    }
  }
  
  /**
   * Non-positive delays return at once; delays of 50 ms or more yield first, and an interrupt just
   * ends the sleep early.
   */
  public static void sleep(int minDelayMS)
  {
    if (minDelayMS > 0)
    {
      if (minDelayMS >= 50) {
        Thread.yield();
      }
      try
      {
        Thread.sleep(minDelayMS);
      }
      catch (InterruptedException e) {}
    }
  }
  
  /**
   * Big-endian: writeShort((short)0x1234) stores 0x12 then 0x34 and advances writePos by two.
   */
  public static void writeShort(short n)
  {
    writeBuffer[writePos] = ((byte)(n >> 8));
    writePos += 1;
    writeBuffer[writePos] = ((byte)n);
    writePos += 1;
  }
  
  public static void writeChar(char arg)
  {
    writeShort((short)arg);
  }
  
  public static void writeInt(int n)
  {
    writeBuffer[writePos] = ((byte)(n >> 24));
    writePos += 1;
    writeBuffer[writePos] = ((byte)(n >> 16));
    writePos += 1;
    writeBuffer[writePos] = ((byte)(n >> 8));
    writePos += 1;
    writeBuffer[writePos] = ((byte)n);
    writePos += 1;
  }
  
  /**
   * Stores the length as a two-byte char, then one byte per character holding only its low eight
   * bits, so only characters up to 255 read back unchanged through readString().
   */
  public static void writeString(String s)
  {
    int len = s.length();
    writeChar((char)len);
    for (int i = 0; i < len; i++)
    {
      writeBuffer[writePos] = ((byte)s.charAt(i));
      writePos += 1;
    }
  }
  
  public static short readShort()
  {
    // Java evaluates operands left to right, so the first readPos++ supplies the high byte;
    // masking the low byte keeps its sign from spreading into the high bits.
    return (short)(readBuffer[(readPos++)] << 8 | readBuffer[(readPos++)] & 0xFF);
  }
  
  public static char readChar()
  {
    return (char)readShort();
  }
  
  public static int readInt()
  {
    // The first byte needs no mask because its sign-extension bits are shifted out past bit 31;
    // the other three are masked so they stay unsigned.
    return readBuffer[(readPos++)] << 24 | (readBuffer[(readPos++)] & 0xFF) << 16 | (readBuffer[(readPos++)] & 0xFF) << 8 | readBuffer[(readPos++)] & 0xFF;
  }
  
  public static String readString()
  {
    // The length is read as an unsigned char, from 0 to 65535, and each stored byte becomes one
    // character from 0 to 255.
    int len = readChar();
    char[] chars = new char[len];
    for (int i = 0; i < len; i++) {
      chars[i] = ((char)(readBuffer[(readPos + i)] & 0xFF));
    }
    readPos += len;
    return new String(chars);
  }
  
  public static void insertInt(StringBuffer strBuf, int val)
  {
    insertPaddedInt(strBuf, val, 0);
  }
  
  public static void insertPaddedInt(StringBuffer strBuf, int val, int padding)
  {
    insertPaddedIntAt(strBuf, val, padding, strBuf.length());
  }
  
  /**
   * Each digit is inserted at the same position, so it lands before the one inserted earlier; a
   * minus sign first moves pos past itself. Padding is a minimum digit count: val 7 with padding 3
   * gives 007. Values of 65536 or more use StringBuffer.insert and ignore padding.
   */
  public static void insertPaddedIntAt(StringBuffer strBuf, int val, int padding, int pos)
  {
    if (val < 0)
    {
      val = -val;
      strBuf.insert(pos++, '-');
    }
    if (val >= 65536)
    {
      strBuf.insert(pos, val);
    }
    else
    {
      do
      {
        // val / 10 without a division, exact for values below 65536
        int last = val * 52429 >>> 19;
        // For val 1234, last is 64697386 >>> 19 = 123, and 1234 minus 123 times 10 gives the digit
        // 4.
        strBuf.insert(pos, (char)(48 + val - ((last << 3) + (last << 1))));
        val = last;
        padding--;
      } while (val != 0);
      while (padding > 0)
      {
        padding--;
        strBuf.insert(pos, '0');
      }
    }
  }
  
  /**
   * Opens the store named by the decimal index without creating it and joins records 1 to n in
   * order into one array. A missing store or any error gives null, and an opened store is always
   * closed.
   */
  public static byte[] loadRecordStore(int storeIndex)
  {
    RecordStore recStore = null;
    byte[] storeBuffer;
    try
    {
      if ((recStore = RecordStore.openRecordStore(String.valueOf(storeIndex), false)) != null)
      {
        int numRecords = recStore.getNumRecords();
        int size = 0;
        for (int i = 1; i <= numRecords; i++) {
          size += recStore.getRecordSize(i);
        }
        // Frees memory before the possibly large allocation.
        System.gc();
        storeBuffer = new byte[size];
        int index = 0;
        for (int i = 1; i <= numRecords; i++) {
          index += recStore.getRecord(i, storeBuffer, index);
        }
      }
      else
      {
        storeBuffer = null;
      }
    }
    catch (Throwable t)
    {
      storeBuffer = null;
    }
    if (recStore != null) {
      try
      {
        recStore.closeRecordStore();
      }
      catch (Throwable t) {}
    }
    return storeBuffer;
  }
  
  /**
   * A null buffer deletes the store named by the index. Otherwise the data overwrites existing
   * records in place, further records are added, and leftover higher records are removed, so the
   * records hold the buffer in order. Returns false if anything throws.
   */
  public static boolean saveRecordStore(int storeIndex, byte[] storeBuffer)
  {
    String name = String.valueOf(storeIndex);
    RecordStore recStore = null;
    boolean saved = true;
    try
    {
      String[] names = RecordStore.listRecordStores();
      if (names != null) {
        for (int i = 0; i < names.length; i++) {
          // the previous save stays until the new data is written over it
          if (name.equals(names[i]) && storeBuffer == null)
          {
            RecordStore.deleteRecordStore(name);
            break;
          }
        }
      }
      if (storeBuffer != null)
      {
        recStore = RecordStore.openRecordStore(name, true);
        // Data is split across records of at most this many bytes
        int recordSize = 522240;
        int buffIndex = 0;
        // Ceiling division: 1,100,000 bytes give 3 records of 522240, 522240 and 55520 bytes.
        int length = (storeBuffer.length + recordSize - 1) / recordSize;
        for (int i = 1; i <= length; i++)
        {
          int len = storeBuffer.length - buffIndex;
          if (len > recordSize) {
            len = recordSize;
          }
          if (i <= recStore.getNumRecords()) {
            recStore.setRecord(i, storeBuffer, buffIndex, len);
          } else {
            recStore.addRecord(storeBuffer, buffIndex, len);
          }
          buffIndex += len;
        }
        // Removes records left from an earlier, longer save, starting from the highest id.
        for (int i = recStore.getNumRecords(); i > length; i--) {
          recStore.deleteRecord(i);
        }
      }
    }
    catch (Throwable t)
    {
      saved = false;
    }
    if (recStore != null) {
      try
      {
        recStore.closeRecordStore();
      }
      catch (Throwable t) {}
    }
    return saved;
  }
  
  /**
   * Turns playerEnabled on only at the first call; later calls leave it as it is, even if it has
   * since been switched off.
   */
  public final synchronized void enablePlayerOnce()
  {
    if (!playerEnabledOnce)
    {
      playerEnabledOnce = true;
      playerEnabled = true;
    }
  }
  
  /**
   * Starts the game thread at once; run() spins until showNotify() sets canvasShown, so the loop
   * does not begin before the canvas is displayed. The view starts as the full 240 by 300 screen.
   */
  public GameCanvas(MIDlet midlet)
  {
    super();
    inputLock = new Object();
    keyStates = new byte[64];
    prevKeyStates = new byte[64];
    frameMs = 10;
    minFrameMs = 10;
    maxFrameMs = 100;
    targetMinMs = minFrameMs;
    targetMaxMs = maxFrameMs;
    visibilityEvent = -1;
    lastState = 2;
    setFullScreenMode(true);
    this.midlet = midlet;
    state = 0;
    canvasShown = false;
    gameThread = new Thread(this);
    gameThread.start();
    updateFrameLimits();
    setViewSize(-1, -1);
  }
  
  /**
   * Publishes the input gathered since the last call. The arrays swap, the new input buffer keeps
   * only each key's held bit, and a key with a press count reads as held. A press and release
   * within one frame arrives as 0x81 and is published as 0xC1, so the game still sees it.
   */
  public final void swapKeyStates()
  {
    synchronized (inputLock)
    {
      byte[] keyState = keyStates;
      keyStates = prevKeyStates;
      prevKeyStates = keyState;
      for (int i = 0; i < 64; i++)
      {
        prevKeyStates[i] = ((byte)(keyStates[i] & 0x40));
        if ((keyStates[i] & 0x3F) != 0) {
          keyStates[i] = ((byte)(keyStates[i] | 0x40));
        }
      }
      keyChanged = false;
    }
  }
  
  /**
   * Empties the published states; keys still held get a release marker 0x80 in the input buffer,
   * so the next swap reports them released.
   */
  public final void clearKeyStates()
  {
    synchronized (inputLock)
    {
      for (int i = 1; i < 64; i++)
      {
        if ((keyStates[i] & 0x40) != 0) {
          prevKeyStates[i] = ((byte)-128);
        } else {
          prevKeyStates[i] = 0;
        }
        keyStates[i] = 0;
      }
      keyChanged = false;
    }
  }
  
  /**
   * Tests only the press-count bits, so it is false when a byte holds nothing but the held bit
   * 0x40.
   */
  public final boolean isKeyHeld(byte keyCode)
  {
    return testKeyBits(keyCode, (byte)63);
  }
  
  /**
   * Slots 1 to 63 pass through; zero, negative and larger values give -1, which getKeyState()
   * reports as 0.
   */
  private static int mapKeyIndex(int key)
  {
    if ((key == 0) || (key >= 64) || (key < 0)) {
      key = -1;
    } else if (key < 0) {
      key = 63 - key;
    }
    return key;
  }
  
  private boolean testKeyBits(byte keyCode, byte bits)
  {
    return (getKeyState(keyCode) & bits) != 0;
  }
  
  public byte getKeyState(byte keyCode)
  {
    int key = mapKeyIndex(keyCode);
    return key < 0 ? 0 : keyStates[key];
  }
  
  /**
   * Records the press for every slot mapped to this device code, then lets Canvas handle it.
   */
  public void keyPressed(int keyCode)
  {
    int newKeyCode = toGameKey(keyCode);
    setKey(newKeyCode, true);
    super.keyPressed(newKeyCode);
  }
  
  public void keyReleased(int keyCode)
  {
    int newKeyCode = toGameKey(keyCode);
    setKey(newKeyCode, false);
    super.keyReleased(newKeyCode);
  }
  
  /**
   * Repeat events reach only Canvas and leave the key states untouched.
   */
  public void keyRepeated(int keyCode)
  {
    super.keyRepeated(keyCode);
  }
  
  /**
   * Runs on the UI thread under inputLock. Pressing a code not listed in gameKeys sets keyChanged
   * even if no slot maps it. A press counts only when the slot's held bit is clear in the input
   * buffer, so a second press without a release is ignored; releases always go through.
   */
  private void setKey(int soft, boolean set)
  {
    if (soft == 0) {
      return;
    }
    synchronized (inputLock)
    {
      if (set)
      {
        boolean isGameKey = false;
        if (gameKeys != null) {
          for (int i = gameKeys.length - 1; i >= 0; i--) {
            if (soft == gameKeys[i])
            {
              isGameKey = true;
              break;
            }
          }
        }
        if (!isGameKey) {
          keyChanged = true;
        }
      }
      for (int i = 1; i < 64; i++)
      {
        if ((keyCodeMap[i] == soft) && ((!set) || ((prevKeyStates[i] & 0x40) == 0))) {
          updateKeyState(i, set);
        }
      }
    }
  }
  
  /**
   * On a press the count rises, capped at 63, and the held bit is set. A release applies only to a
   * held key: the byte becomes count plus 0x80, which clears the held bit but keeps the count for
   * this frame.
   */
  private void updateKeyState(int key, boolean set)
  {
    byte repeat = (byte)(prevKeyStates[key] & 0x3F);
    if (set)
    {
      if (repeat < 63) {
        repeat = (byte)(repeat + 1);
      }
      prevKeyStates[key] = ((byte)(repeat | 0x40));
      
      keyChanged = true;
    }
    else if ((prevKeyStates[key] & 0x40) != 0)
    {
      prevKeyStates[key] = ((byte)(repeat | 0x80));
    }
  }
  
  private static int toGameKey(int soft)
  {
    return soft;
  }
  
  public final void setTargetMaxMs(int ms)
  {
    targetMaxMs = ms;
    updateFrameLimits();
  }
  
  public final void setTargetMinMs(int ms)
  {
    targetMinMs = ms;
    updateFrameLimits();
  }
  
  /**
   * Orders and clamps the targets: targets of 50 and 20 give a minimum of 20 and a maximum of 50,
   * with the minimum at least 0 and the maximum at least 1 ms.
   */
  private void updateFrameLimits()
  {
    minFrameMs = Math.min(targetMinMs, targetMaxMs);
    minFrameMs = Math.max(minFrameMs, 0);
    
    maxFrameMs = Math.max(targetMinMs, targetMaxMs);
    maxFrameMs = Math.max(maxFrameMs, 1);
  }
  
  private static long now()
  {
    return System.currentTimeMillis();
  }
  
  /**
   * Runs at the start of each frame; after resetTiming the frame starts fresh with zero lag.
   */
  private void updateTiming()
  {
    long now = now();
    if (resetTiming)
    {
      resetTiming = false;
      frameMs = minFrameMs;
      lagMs = 0;
    }
    else
    {
      // Real elapsed time is raised to minFrameMs for scheduling, so a 4 ms frame with a minimum
      // of 10 is scheduled as 10 and adds 6 ms of lag.
      int scheduledFrameTimeMs = (int)(now - lastTimeMs);
      int frameTimeMs = scheduledFrameTimeMs;
      if (scheduledFrameTimeMs < minFrameMs) {
        scheduledFrameTimeMs = minFrameMs;
      }
      if (profiling) {
        profileCounters[1] = frameTimeMs;
      }
      if (frameTimeMs < 0) {
        frameTimeMs = 0;
      }
      // A single frame changes lag by at most 250 ms and the total stays within 500, so one long
      // stall cannot cause a long run of catch-up sleeps.
      int lagChangeMs = scheduledFrameTimeMs - frameTimeMs;
      if (lagChangeMs > 250) {
        lagChangeMs = 250;
      } else if (lagChangeMs < -250) {
        lagChangeMs = -250;
      }
      lagMs += lagChangeMs;
      if (lagMs > 500) {
        lagMs = 500;
      } else if (lagMs < -500) {
        lagMs = -500;
      }
      // With lag 42 and a 4 ms frame, lag becomes 46 and the thread sleeps 46 >> 3 = 5 ms; the
      // newly measured elapsed time is then subtracted from the lag.
      if (lagMs > 40)
      {
        lagMs += frameTimeMs;
        sleep(lagMs >> 3);
        
        now = now();
        frameTimeMs = (int)(now - lastTimeMs);
        frameTimeMs = Math.max(frameTimeMs, 0);
        if (profiling)
        {
          int actualSleepMs = lagMs >> 3;
          int requestedSleepMs = profileCounters[1] + actualSleepMs;
          if (frameTimeMs >= requestedSleepMs)
          {
            profileCounters[4] = (frameTimeMs - requestedSleepMs);
            profileCounters[3] = 0;
          }
          else
          {
            profileCounters[4] = 0;
            profileCounters[3] = (requestedSleepMs - frameTimeMs);
            actualSleepMs -= requestedSleepMs - frameTimeMs;
          }
          profileCounters[2] = actualSleepMs;
        }
        lagMs -= frameTimeMs;
      }
      else if (profiling)
      {
        profileCounters[2] = 0;
        profileCounters[4] = 0;
        profileCounters[3] = 0;
      }
      // A 300 ms stall with a maximum of 100 counts as a 100 ms step.
      if (scheduledFrameTimeMs > maxFrameMs) {
        frameMs = maxFrameMs;
      } else {
        frameMs = scheduledFrameTimeMs;
      }
      if (profiling) {
        profileCounters[5] = frameMs;
      }
    }
    lastTimeMs = now;
  }
  
  /**
   * Paints only the frames that run() asked for through repainting; when the canvas is hidden or
   * has no Graphics it marks needsRedraw instead.
   */
  public final void paint(Graphics g)
  {
    if ((!isShown()) || (g == null))
    {
      needsRedraw = true;
      return;
    }
    if (!repainting) {
      return;
    }
    int w = getScreenWidth();
    int h = getScreenHeight();
    
    // Only a view smaller than the 240 by 300 screen needs translating and, on letterboxed frames,
    // black borders.
    boolean update = (w != viewWidth) || (h != viewHeight);
    if (update)
    {
      if (letterboxed)
      {
        // The bottom and right strips take the odd pixel: with height 300 and a view of 251,
        // offsetY is 24 and the bottom strip is 25.
        int screenTop = (h - viewHeight + 1) >>> 1;
        g.setColor(0x000000);
        if (screenTop > 0)
        {
          if (offsetY > 0) {
            g.fillRect(0, 0, w, offsetY);
          }
          g.fillRect(0, h - screenTop, w, screenTop);
        }
        int screenLeft = (w - viewWidth + 1) >>> 1;
        if (screenLeft > 0)
        {
          if (offsetX > 0) {
            g.fillRect(0, offsetY, offsetX, viewHeight);
          }
          g.fillRect(w - screenLeft, offsetY, screenLeft, viewHeight);
        }
      }
      g.translate(offsetX, offsetY);
    }
    clipView(g);
    renderFrame(g);
    // Clearing this tells the waiting loop in run() that the frame is drawn.
    repainting = false;
    // While a hide or show event is pending, the whole screen is covered in white over the
    // rendered frame.
    if ((visibilityEvent == 1) || (visibilityEvent == 2))
    {
      g.setColor(0xFFFFFF);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, w, h);
      g.fillRect(0, 0, w, h);
    }
  }
  
  /**
   * Non-positive sizes mean the full screen. The offsets centre the view, and adding 1 to a
   * negative value makes the halving round toward zero, so -5 becomes -2 rather than -3.
   */
  public final void setViewSize(int width, int height)
  {
    needsRedraw = true;
    
    int maxWidth = getScreenWidth();
    int maxHeight = getScreenHeight();
    if (width <= 0) {
      width = maxWidth;
    }
    if (height <= 0) {
      height = maxHeight;
    }
    viewWidth = width;viewHeight = height;
    offsetX = (maxWidth - width);offsetY = (maxHeight - height);
    if (offsetX < 0) {
      offsetX += 1;
    }
    if (offsetY < 0) {
      offsetY += 1;
    }
    offsetX >>= 1;
    offsetY >>= 1;
  }
  
  public final void clipView(Graphics g)
  {
    g.setClip(0, 0, viewWidth, viewHeight);
  }
  
  /**
   * A fixed size that does not depend on the device's canvas size.
   */
  public static int getScreenWidth()
  {
    return 240;
  }
  
  public static int getScreenHeight()
  {
    return 300;
  }
  
  public final void requestRedraw()
  {
    needsRedraw = true;
  }
  
  public void sizeChanged(int width, int height)
  {
    requestRedraw();
  }
  
  /**
   * Event 3 shuts down once and destroys the MIDlet; events 0, 1 and 2 force a full redraw,
   * restart frame timing and clear the key states.
   */
  public void handleEvent(int event)
  {
    if (event == 3)
    {
      if (state == 4) {
        return;
      }
      shutdown();
      midlet.notifyDestroyed();
    }
    if ((event == 0) || (event == 1) || (event == 2))
    {
      needsRedraw = true;
      resetTiming = true;
      clearKeyStates();
    }
  }
  
  /**
   * State 4 stops run() and the visibility handling, and clearing gameThread makes
   * processVisibility() break out.
   */
  private void shutdown()
  {
    state = 4;
    gameThread = null;
    ResourceLoader.clearCache();
    if (soundPlayer != null) {
      soundPlayer.stop();
    }
  }
  
  public final void hideNotify()
  {
    onVisibilityChange(1);
  }
  
  public final void showNotify()
  {
    onVisibilityChange(2);
    canvasShown = true;
  }
  
  /**
   * Hide and show are recorded only while the loop runs in state 3, under the gameThread monitor,
   * so processVisibility() can test and clear them atomically; a later event replaces a pending
   * one.
   */
  public final void onVisibilityChange(int event)
  {
    if (state == 4) {
      return;
    }
    if (event == 3) {
      handleEvent(event);
    } else if ((event == 1) || (event == 2)) {
      if (state == 3) {
        if (gameThread == null)
        {
          visibilityEvent = event;
          visibilityTimeMs = System.currentTimeMillis();
        }
        else
        {
          synchronized (gameThread)
          {
            visibilityEvent = event;
            visibilityTimeMs = System.currentTimeMillis();
          }
        }
      }
    } else {
      handleEvent(event);
    }
  }
  
  /**
   * Runs on the game thread at the top of each frame. A pending event first pauses the game once
   * by stopping sound and calling handleEvent(1). A hide is consumed at once. A show waits until
   * the canvas is shown and 750 ms have passed since the event, so a quick run of hide/show events
   * leads to one resume, with handleEvent(2) followed by handleEvent(5).
   */
  private void processVisibility()
  {
    while (visibilityEvent != -1)
    {
      if (lastState != 1)
      {
        if (soundPlayer != null) {
          soundPlayer.stopPlayback();
        }
        handleEvent(1);
        lastState = 1;
      }
      Thread thread = gameThread;
      if (thread == null) {
        break;
      }
      synchronized (thread)
      {
        if (visibilityEvent == 1) {
          visibilityEvent = -1;
        }
      }
      while ((visibilityEvent == 2) && (!isShown())) {
        sleep(50);
      }
      while ((visibilityEvent == 2) && (isShown()))
      {
        int delay = (int)(System.currentTimeMillis() - visibilityTimeMs);
        if (delay < 750)
        {
          sleep(250);
        }
        else
        {
          synchronized (thread)
          {
            if (visibilityEvent != 2) {
              // A newer event replaced this show; the loop condition then fails, and the outer
              // loop handles the new event.
              continue;
            }
            visibilityEvent = -1;
          }
          if (soundPlayer != null) {
            soundPlayer.stopPlayback();
          }
          handleEvent(2);
          lastState = 2;
          handleEvent(5);
        }
      }
    }
  }
  
  public final void run()
  {
    while (!canvasShown) {
      sleep(50);
    }
    state = 3;
    
    handleEvent(0);
    while (state != 4)
    {
      processVisibility();
      if (isShown())
      {
        updateTiming();
        runPendingTasks();
        update();
        // A shutdown during update() or sound playback ends the loop before anything is painted.
        if (state == 4) {
          return;
        }
        if ((soundPlayer != null) && (isShown())) {
          soundPlayer.run();
        }
        if (state == 4) {
          return;
        }
        if (isShown())
        {
          // Borders are repainted only on frames that follow a redraw request.
          letterboxed = needsRedraw;
          needsRedraw = false;
          repainting = true;
          long paintStart = System.currentTimeMillis();
          do
          {
            // serviceRepaints() waits for paint(). If repainting is still set, the paint was
            // skipped, so the loop retries with short sleeps for up to 250 ms, then gives up and
            // requests a full redraw for the next frame.
            repaint();
            serviceRepaints();
            if (repainting)
            {
              int paintTime = (int)(System.currentTimeMillis() - paintStart);
              if ((paintTime > 250) || (!isShown()))
              {
                needsRedraw = true;
                break;
              }
              Thread.yield();
              if (!repainting) {
                break;
              }
              sleep(20);
            }
          } while (repainting);
          repainting = false;
        }
      }
      else
      {
        // While the canvas is hidden the loop idles, and resetTiming keeps the hidden time from
        // counting as lag.
        sleep(100);
        resetTiming = true;
      }
      Thread.yield();
    }
  }
}
