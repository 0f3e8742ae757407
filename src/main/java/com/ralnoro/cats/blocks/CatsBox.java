package com.ralnoro.cats.blocks;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbevel.common.ObbevelActivity;
import com.obbevel.common.ResourceLoader;
import com.obbevel.common.ads.AdManager;
import com.obbevel.common.board.Cell;
import com.obbevel.common.game.Move;
import com.obbevel.common.geometry.GridPoint;
import com.obbevel.common.loader.LevelLoader;
import com.obbevel.common.progress.LevelProgress;
import com.obbevel.common.scores.ScoreLoader;
import com.obbevel.common.scores.ScoreQuery;
import com.obbevel.common.settings.GameSettings;
import com.obbevel.common.tracking.Tracker;
import com.obbevel.common.ui.Board;
import com.obbevel.common.ui.CellType;
import com.obbevel.notification.NotificationService;
import com.ralnoro.cats.blocks.data.DataProvider;
import com.ralnoro.cats.blocks.data.ScreenLayout;
import com.ralnoro.cats.blocks.figure.Figure;
import com.ralnoro.cats.blocks.figure.FigureView;
import com.ralnoro.cats.blocks.levelgen.BoardCodec;
import com.ralnoro.cats.blocks.levelgen.BoardSetup;
import com.ralnoro.cats.blocks.levelgen.Difficulty;
import com.ralnoro.cats.blocks.levelgen.Level;
import com.ralnoro.cats.blocks.levelgen.LevelCache;
import com.ralnoro.cats.blocks.levelgen.PlacedPiece;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The game: a level's board of free cells and a tray of figures that fill it. A figure dragged
 * from the tray covers the free cells that the placement rule gives under the finger; touching a
 * placed figure takes it back; a full board brings the next level.
 */
public class CatsBox extends ObbevelActivity {
    /**
     * Preferences name shared by LevelProgress, GameSettings, the saved level and the service
     * extras.
     */
    static final String GAME = "catsbox";

    /**
     * Running cell animations keyed by cellKey; onPause cancels them and updateHint stops them
     * all.
     */
    final HashMap animations = new HashMap();
    final TurnController turnController = new TurnController();
    /**
     * undoStack, undoFigures and undoViews grow together: entry i holds the cells, figure and tray
     * view of the i-th placement.
     */
    final Vector undoStack = new Vector();
    final Vector undoFigures = new Vector();
    final Vector undoViews = new Vector();
    final AdManager adManager = new AdManager();
    /**
     * Cells highlighted under the dragged figure; they are drawn plain again before each change.
     */
    Vector selectedCells = new Vector();
    ArrayList remainingFigures = new ArrayList();
    /**
     * Reset for each level and handed to Difficulty when the player's own level is finished.
     */
    int penaltyScore;
    View popupView;
    int cellSize;
    View menuButton;
    MenuManager menuManager;
    Level currentLevel;
    boolean sharedLevel;
    Board boardGrid;
    BoardLayout gameBoard;

    /**
     * Bound to the thread that builds the activity, so posted steps run in order there.
     */
    private final Handler handler = new Handler();
    private ResourceLoader resourceLoader;
    private FrameLayout root;
    private LinearLayout tray;
    TextView levelLabel;
    private String sharedCode;
    // Where the dragged figure goes when it is dropped; null while it fits nowhere.
    private Move move;

    /**
     * Whether a move is under way: touches wait while it is.
     */
    static final class TurnController {
        boolean busy;

        boolean isBusy() {
            return busy;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up before cellSize reads the cell width from ScreenLayout.
        DataProvider.initInstance(new LevelProgress(this, GAME), getApplicationContext());
        ScreenLayout.initInstance(getResources().getDisplayMetrics(), 0);
        cellSize = ScreenLayout.getInstance().getCellWidth();
        resourceLoader = new ResourceLoader(this);
        menuManager = new MenuManager(this);

        LinearLayout main = new LinearLayout(this);
        main.setOrientation(LinearLayout.VERTICAL);
        LinearLayout splash = new LinearLayout(this);
        splash.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.app_name);
        splash.addView(title);
        main.addView(splash, new LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        LinearLayout header = new LinearLayout(this);
        levelLabel = new TextView(this);
        header.addView(levelLabel, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));
        Button menu = new Button(this);
        menu.setText(R.string.menu);
        menu.setBackgroundResource(R.drawable.b_menu);
        menu.setOnClickListener(new MenuButtonListener(this));
        menuButton = menu;
        header.addView(menu);
        main.addView(header);
        gameBoard = new BoardLayout(this, this);
        // Height 0 with weight 1: the board takes the room that the header and the tray leave.
        main.addView(gameBoard, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));
        tray = new LinearLayout(this);
        main.addView(tray);
        root = new FrameLayout(this);
        root.addView(main);
        setContentView(root);
        // Runs after 500 ms, once the content view is set.
        handler.postDelayed(new RemoveViewAndReload(this, main, splash), 500L);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent; load errors are not reported for
        // it.
        setIntent(intent);
        handleIntent(intent, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // There is no board before the first level loads, so there are no animations to start.
        if (boardGrid != null) {
            handler.post(new AllAnimationsStarter(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelled while paused; onResume starts them again once a board exists.
        for (Object animator : animations.values()) {
            ((ValueAnimator) animator).cancel();
        }
    }

    /**
     * The player leaves: NotificationService runs a day later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // With FLAG_UPDATE_CURRENT each stop replaces the pending alarm, moving it to one day
        // after the last stop.
        Intent service = new Intent(this, NotificationService.class)
                .putExtra("gamename", GAME).putExtra("classname", CatsBox.class.getName());
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                PendingIntent.getService(this, 0, service, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @Override
    public void openOptionsMenu() {
        menuManager.showMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the shared level that the intent's link names (catsbox://level/CODE), and the global
     * scores that a record notification asks for. Returns whether the intent named a level.
     */
    boolean handleIntent(Intent intent, boolean reportError) {
        if (intent.getBooleanExtra("PushRecord", false)) {
            // Scores are shown even when the intent names no level.
            showGlobalScores("classic", true);
        }
        // The code is the last path segment of the link; an intent without data names no level.
        String code = intent.getData() == null ? null : intent.getData().getLastPathSegment();
        if (code == null) {
            return false;
        }
        new LevelLoader(new LevelLoadCallback(this, reportError), code).start();
        return true;
    }

    void onBoardReady() {
        Tracker.getInstance().trackPage("Game");
    }

    void showGlobalScores(String mode, boolean fromNotification) {
        Tracker.getInstance().trackEvent("GlobalScores", mode, fromNotification ? "notification" : "menu", 0L);
        new ScoreLoader(menuManager, new ScoreQuery(new GameSettings(this, GAME).getPlayerName(), GAME, mode)).start();
    }

    /**
     * The player's own level: the saved one, else a new one.
     */
    void restoreLevel() {
        String saved = getSharedPreferences(GAME, MODE_PRIVATE).getString("level", null);
        // A null result from decoding falls back to a new level from the cache.
        Level level = saved == null ? null : BoardCodec.deserialize(saved);
        loadLevel(level != null ? level : LevelCache.takeLevel(), false);
    }

    void startSharedLevel(Level level, String code) {
        sharedCode = code;
        loadLevel(level, true);
    }

    /**
     * Shows a level with all its figures in the tray; the player's own level is saved.
     */
    void loadLevel(Level level, boolean shared) {
        currentLevel = level;
        sharedLevel = shared;
        if (!shared) {
            // Only the player's own level is saved, so a shared level never replaces it.
            getSharedPreferences(GAME, MODE_PRIVATE).edit().putString("level", BoardCodec.serialize(level)).commit();
        }
        levelLabel.setText(shared ? sharedCode : Level.getLevelLabel());
        // All per-level state starts over, busy included, so touches work on the new level.
        undoStack.clear();
        undoFigures.clear();
        undoViews.clear();
        selectedCells = new Vector();
        penaltyScore = 0;
        turnController.busy = false;

        // A new Board each time; the old one is removed from gameBoard below.
        boardGrid = new Board(this, level.getRowCount(), level.getColumnCount(), cellSize);
        BoardSetup.populate(this, resourceLoader, boardGrid, level);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        gameBoard.removeAllViews();
        gameBoard.addView(boardGrid, params);
        // Read after populate; placeFigure removes figures from this list as they are placed.
        remainingFigures = BoardSetup.getCells();
        tray.removeAllViews();
        for (int i = 0; i < remainingFigures.size(); i++) {
            Figure figure = (Figure) remainingFigures.get(i);
            FigureView view = figureView(figure, cellSize / 2, i);
            // The tag lets placeFigure find the tray view by its figure.
            view.setTag(figure);
            view.setOnTouchListener(new PieceTouchListener(this, figure, view, i));
            LinearLayout.LayoutParams margins = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            margins.setMargins(cellSize / 4, cellSize / 4, cellSize / 4, cellSize / 4);
            tray.addView(view, margins);
        }
        refreshBoard();
        updateHint();
    }

    static int cellKey(int row, int col) {
        // Unique only while col < 100: (3, 7) gives 307, which updateHint splits back with /100
        // and %100.
        return row * 100 + col;
    }

    /**
     * The placement rule: the points that a figure covers from an anchor in the given column.
     */
    static Vector pointsAt(Figure figure, int col) {
        // An unmirrored figure uses getPoints in even columns and a mirrored one in odd columns;
        // column 3 with an unmirrored figure uses getMirroredPoints.
        return (col % 2 == 1 && !figure.isMirrored()) || (col % 2 == 0 && figure.isMirrored())
                ? figure.getMirroredPoints() : figure.getPoints();
    }

    /**
     * The board cell at a point of the board layout, or null.
     */
    Cell findCellAt(float x, float y, Board board) {
        // Math.floor keeps points left of the board negative, so they fail the check instead of
        // becoming column 0.
        int col = (int) Math.floor((x - board.getLeft()) / cellSize);
        if (col < 0 || col >= board.getColumnCount()) {
            return null;
        }
        // Odd columns lie half a cell lower, as Board lays them out: with cellSize 40 in column 1,
        // y 30 gives row 0 and y 10 gives row -1 and null.
        int row = (int) Math.floor((y - board.getTop() - col % 2 * cellSize / 2) / cellSize);
        return row < 0 || row >= board.getRowCount() ? null : new Cell(row, col);
    }

    /**
     * What a cell shows: the ball of the figure placed on it, else its own type.
     */
    CellType contentAt(int row, int col) {
        // A placed cell no longer counts as LEVEL_0 in freeCellsAt, so no two placements share a
        // cell.
        for (int i = 0; i < undoStack.size(); i++) {
            for (Object item : (Vector) undoStack.get(i)) {
                Cell cell = (Cell) item;
                if (cell.getRow() == row && cell.getColumn() == col) {
                    return ((Figure) undoFigures.get(i)).getBallStyle();
                }
            }
        }
        return boardGrid.cellAt(row, col).getType();
    }

    /**
     * The cells that a figure covers from an anchor, or null unless all of them are free.
     */
    Vector freeCellsAt(Figure figure, int row, int col) {
        Vector cells = new Vector();
        for (Object item : pointsAt(figure, col)) {
            GridPoint point = (GridPoint) item;
            // A point's x is a row offset and its y a column offset.
            int r = row + point.getX();
            int c = col + point.getY();
            if (r < 0 || c < 0 || r >= boardGrid.getRowCount() || c >= boardGrid.getColumnCount()
                    || contentAt(r, c) != CellType.LEVEL_0) {
                return null;
            }
            cells.add(new Cell(r, c));
        }
        return cells;
    }

    /**
     * Pulses the cells where the first figure of the level's own solution that still fits goes.
     */
    void updateHint() {
        // Iterates over a copy of the keys, so the map may change while animations are stopped.
        for (Object key : new ArrayList(animations.keySet())) {
            new StopAnimationAt(this, (Integer) key / 100, (Integer) key % 100).run();
        }
        // A level without a stored solution shows no hint.
        if (currentLevel.getPlacements() == null) {
            return;
        }
        for (Object placement : currentLevel.getPlacements()) {
            PlacedPiece placed = (PlacedPiece) placement;
            for (Object item : remainingFigures) {
                Figure figure = (Figure) item;
                // The position's x is used as the row and its y as the column.
                Vector cells = freeCellsAt(figure, placed.getPosition().x, placed.getPosition().y);
                // The figure must fit there, be part of the solution's block and match its
                // mirroring.
                if (cells != null && figure.isSubsetOf(placed.getBlock())
                        && figure.isMirrored() == placed.getBlock().isMirrored()) {
                    for (Object cell : cells) {
                        runOnUiThread(new AnimationStarter(this, ((Cell) cell).getRow(), ((Cell) cell).getColumn(),
                                figure.getBallStyle().ordinal(), 1));
                    }
                    // Only the first match is shown.
                    return;
                }
            }
        }
    }

    void refreshBoard() {
        // Both run after the current work on the handler, the refresher first.
        handler.post(new BoardRefresher(this));
        handler.post(new RefreshViewRunnable(this));
    }

    void redraw() {
        for (int row = 0; row < boardGrid.getRowCount(); row++) {
            for (int col = 0; col < boardGrid.getColumnCount(); col++) {
                drawCell(row, col, null);
            }
        }
    }

    /**
     * Draws what a cell holds, or a ball of the given kind over it.
     */
    private void drawCell(int row, int col, CellType over) {
        // A plain cell is drawn at alpha 255; a ball over it at 150, layered on the cell's
        // content.
        boardGrid.cellAt(row, col).setCellDrawable(over == null
                ? buildCellDrawable(255, row, col, contentAt(row, col).ordinal(), 0)
                : buildCellDrawable(150, row, col, over.ordinal(), 1));
    }

    /**
     * The drawable of a cell type at an alpha; variant 1 lays it over what the cell holds.
     */
    Drawable buildCellDrawable(int value, int row, int col, int kind, int variant) {
        // kind is a CellType ordinal.
        Drawable drawable = resourceLoader.getDrawable(CellType.values()[kind]);
        // Only this copy changes, since ResourceLoader mutates each drawable.
        drawable.setAlpha(value);
        return variant == 0 ? drawable
                : new LayerDrawable(new Drawable[]{resourceLoader.getDrawable(contentAt(row, col)), drawable});
    }

    /**
     * Puts a figure on the board at the move's anchor and hides it in the tray.
     */
    void placeFigure(Figure figure, Move task) {
        // Cells are worked out again from the move's anchor, by the same rule that dragFigure
        // used.
        Vector cells = freeCellsAt(figure, task.getTarget().getRow(), task.getTarget().getColumn());
        for (Object cell : cells) {
            new CellAnimationStopper(this, (Cell) cell).run();
        }
        FigureView view = (FigureView) tray.findViewWithTag(figure);
        // INVISIBLE, not GONE: the view keeps its place in the tray, so the other figures stay
        // put.
        view.setVisibility(View.INVISIBLE);
        undoStack.add(cells);
        undoFigures.add(figure);
        undoViews.add(view);
        remainingFigures.remove(figure);
        selectedCells = new Vector();
        // Only finishing the player's own level reports the penalty score.
        if (remainingFigures.isEmpty() && !sharedLevel) {
            Difficulty.recordProc(penaltyScore);
        }
        // Finishes the move after the current handler work, passing whether the tray is now empty.
        handler.post(new MoveFinisher(this, remainingFigures.isEmpty(), sharedLevel));
    }

    /**
     * A figure drawn as the cells it covers from an anchor in an even column (an odd one when it
     * is mirrored), so that its points need no mirroring.
     */
    private FigureView figureView(Figure figure, int size, int level) {
        FigureView view = new FigureView(this, level);
        for (Object item : figure.getPoints()) {
            GridPoint point = (GridPoint) item;
            ImageView ball = new ImageView(this);
            ball.setImageDrawable(resourceLoader.getDrawable(figure.getBallStyle()));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.leftMargin = point.getY() * size;
            // As on Board, odd columns drop half a cell, and mirroring moves the drop to even
            // ones: at size 20, point (0, 1) gets top 10 unmirrored and 0 mirrored.
            params.topMargin = point.getX() * size + (point.getY() + (figure.isMirrored() ? 1 : 0)) % 2 * size / 2;
            view.addView(ball, params);
        }
        return view;
    }

    /**
     * After the ads are set up: the session starts.
     */
    void startSession() {
        Tracker.getInstance().trackEvent("Session", "Start", GAME, 0L);
    }

    /**
     * Picks a figure up: it follows the finger as a popup.
     */
    void pickUpFigure(Figure piece) {
        // Full cell size, unlike the half-size figures in the tray.
        popupView = figureView(piece, cellSize, 0);
        root.addView(popupView, new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
    }

    /**
     * Drags a figure: the popup follows the finger, and the free cells that the figure would
     * cover from the cell under the finger show highlighted.
     */
    void dragFigure(FigureView pieceView, Figure piece, float x, float y, int offset) {
        int[] from = new int[2];
        int[] board = new int[2];
        int[] rootAt = new int[2];
        pieceView.getLocationInWindow(from);
        gameBoard.getLocationInWindow(board);
        root.getLocationInWindow(rootAt);
        popupView.setX(offset + x);
        // The popup stands above the finger, its bottom at the touch point.
        popupView.setY(from[1] - rootAt[1] + y - popupView.getHeight());
        // The touch point in gameBoard coordinates: the figure view's window position plus x and
        // y, minus the board's position.
        Cell anchor = findCellAt(from[0] + x - board[0], from[1] + y - board[1], boardGrid);
        Vector cells = anchor == null ? null : freeCellsAt(piece, anchor.getRow(), anchor.getColumn());
        // The old highlight is cleared before the new cells are drawn.
        restoreSelectedCells();
        // move stays null while the figure fits nowhere, so a drop there places nothing.
        move = cells == null ? null : new Move(anchor);
        selectedCells = cells == null ? new Vector() : cells;
        for (Object cell : selectedCells) {
            drawCell(((Cell) cell).getRow(), ((Cell) cell).getColumn(), piece.getBallStyle());
        }
    }

    /**
     * Drops a figure: where it fits, the move is made; anywhere else it stays in the tray.
     */
    void dropFigure(FigureView pieceView, Figure piece) {
        root.removeView(popupView);
        popupView = null;
        if (move != null) {
            // busy holds touches until the move that TaskRunner makes has ended.
            turnController.busy = true;
            handler.post(new TaskRunner(this, piece, move));
            // Cleared so that the next drop needs a new fit.
            move = null;
        } else {
            restoreSelectedCells();
            selectedCells.clear();
        }
    }

    /**
     * Draws the selected cells as they are again.
     */
    void restoreSelectedCells() {
        for (Object cell : selectedCells) {
            drawCell(((Cell) cell).getRow(), ((Cell) cell).getColumn(), null);
        }
    }

    /**
     * A move that leaves figures in the tray: the turn ends and the hint follows the board.
     */
    void endTurn() {
        turnController.busy = false;
        updateHint();
    }
}
