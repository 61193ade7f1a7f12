/*
 * Keeps the level as a byte grid and converts between map, screen and cell coordinates with
 * tileSize, floor division and the scroll offsets. update is the per-frame driver: it advances the
 * scroll and spawns object codes column by column, using spawnedColumn so each column spawns once
 * per pass, and setPosition moves that marker. paint and findTile walk only the cells inside a
 * screen rectangle, while getTileAt and findCollision answer point queries for solid tiles.
 * loadMap replaces the grid, so it has to run before these queries for them to see the level's
 * content.
 */
package com.taltavik.game;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.gameplay.Assets;
import com.taltavik.gameplay.GameplayView;
import com.taltavik.gameplay.InputEvents;
import com.taltavik.input.AssetLoader;
import com.taltavik.input.GameImage;

import java.io.IOException;

/**
 * The level's tile map: rows x columns cells of tileSize pixels, read from a map file. A cell
 * holds 0 (empty), a tile 1..36 (drawn with gameplay Assets.tileFrames[code - 1], and solid), or
 * an object code 37..46, which is neither drawn nor solid: the map hands it to
 * InputEvents.spawnObject once its column scrolls into view (43, the player's start, spawns
 * nothing; the player looks it up with findTile).
 *
 * Map coordinates are pixels from the map's top-left corner. offsetX, offsetY is the map point at
 * the screen's top-left corner, so a map point shows at (mapX - offsetX, mapY - offsetY); update
 * scrolls by raising offsetX. x, y is where the map's own corner is on screen (-offsetX,
 * -offsetY), as setPosition sets it and a checkpoint saves it.
 */
public class Display {

    /** Side of a cell: the 480 px screen height holds 14 rows. */
    public static final int tileSize = 480 / 14;
    /** Side of the cell an object code stands in; objects centre themselves margin/2 into it. */
    public static final int margin = tileSize;
    /**
     * BackgroundFactory's unit is screenSize / 18. 72 gives a run speed of 8 px a frame (21 of
     * Player's speed steps of 0.2 * tileSize / 18, inside its 10..30 band) and a vertical speed
     * of 16 px a frame, under a tile, so the ground probes cannot pass through a floor.
     */
    public static final int screenSize = 72;
    /** Score is distance in pixels over speedDivisor * 3. */
    public static final int speedDivisor = 4;

    /** The level; BackgroundFactory picks the background from it. */
    public int backgroundIndex;
    /**
     * update and setPosition keep these in step with x, y, which always hold their negatives.
     */
    public int offsetX, offsetY;
    public int x, y;

    private GameplayView view;
    private int columns, rows;
    /**
     * Indexed map[row][column] everywhere below.
     */
    private byte[][] map;
    /** The last column whose objects have been spawned. */
    private int spawnedColumn;

    public Display(GameplayView view, int level, int columns, int rows) {
        this.view = view;
        this.backgroundIndex = level;
        this.columns = columns;
        this.rows = rows;
        // Starts all zeros, an empty map, so queries made before loadMap find nothing solid and
        // spawn nothing.
        map = new byte[rows][columns];
        // Puts the map corner at the screen corner and sets spawnedColumn to floorDiv(0, 34) - 1 =
        // -1, so the first update spawns from column 0.
        setPosition(0, 0);
    }

    /** Reads the map file: columns x rows comma-ended values, row by row. */
    public void loadMap(String path) {
        try {
            // On failure the stack trace is printed and map keeps its previous contents.
            map = AssetLoader.loadByteGrid(path, columns, rows);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The tile codes (1..36) the map uses, ascending. */
    public int[] getKeyframes() {
        // 37 slots so a tile code indexes its own slot directly; slot 0 is never set.
        boolean[] used = new boolean[37];
        int count = 0;
        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                int code = map[r][c];
                // isTile is checked first, so object codes 37..46 never index past the array.
                if (isTile(code) && !used[code]) {
                    used[code] = true;
                    count++;
                }
            }
        }
        // The second pass runs in code order, so a map using 12, 3 and then 3 again returns {3,
        // 12}.
        int[] keyframes = new int[count];
        count = 0;
        for (int code = 1; code <= 36; code++) {
            if (used[code]) {
                keyframes[count++] = code;
            }
        }
        return keyframes;
    }

    /**
     * Scrolls the map left by steps pixels, then spawns the objects of every column that has come
     * into view: spawnObject gets the cell's top-left corner on screen, then the same corner in
     * map coordinates (HoveringEnemy keeps that as its start point).
     */
    public void update(int steps) {
        // A negative steps value scrolls back, but spawnedColumn does not move back, so columns
        // revisited that way are not spawned again.
        offsetX += steps;
        x = -offsetX;
        y = -offsetY;
        // The last column the screen's right edge touches, clamped to the grid: with offsetX 100,
        // a screen width of 800 and tileSize 34, (100 + 799) / 34 = 26.
        int lastVisible = Math.min(columns - 1, (offsetX + GameManager.screenWidth - 1) / tileSize);
        for (int c = spawnedColumn + 1; c <= lastVisible; c++) {
            for (int r = 0; r < rows; r++) {
                int code = map[r][c];
                // Codes above 36 are object codes; empty cells and tiles are skipped here.
                if (code > 36) {
                    // offsetY enters only the screen pair; the map pair is the cell's fixed
                    // corner.
                    InputEvents.spawnObject(code, c * tileSize - offsetX, r * tileSize - offsetY,
                            c * tileSize, r * tileSize, view);
                }
            }
        }
        // Keeps the marker from moving back when a negative step makes lastVisible smaller.
        if (lastVisible > spawnedColumn) {
            spawnedColumn = lastVisible;
        }
    }

    /** Draws the tiles inside a w x h screen. */
    public void paint(PolygonSpriteBatch batch, int w, int h) {
        // Clamping lets the map sit partly off screen: with offsetX -50, -50 / 34 truncates to -1
        // and the clamp gives column 0.
        int firstColumn = Math.max(0, offsetX / tileSize);
        int lastColumn = Math.min(columns - 1, (offsetX + w - 1) / tileSize);
        int firstRow = Math.max(0, offsetY / tileSize);
        int lastRow = Math.min(rows - 1, (offsetY + h - 1) / tileSize);
        for (int r = firstRow; r <= lastRow; r++) {
            for (int c = firstColumn; c <= lastColumn; c++) {
                int code = map[r][c];
                if (isTile(code)) {
                    // Code 1 uses tileFrames[0], hence the minus one.
                    GameImage.draw(batch, Assets.tileFrames[code - 1], c * tileSize - offsetX, r * tileSize - offsetY);
                }
            }
        }
    }

    /**
     * The first cell holding code inside a w x h screen, scanning columns from the left, as its
     * top-left corner in map coordinates; null when none is in view.
     */
    public Point2D findTile(int w, int h, int code) {
        int firstColumn = Math.max(0, offsetX / tileSize);
        int lastColumn = Math.min(columns - 1, (offsetX + w - 1) / tileSize);
        int firstRow = Math.max(0, offsetY / tileSize);
        int lastRow = Math.min(rows - 1, (offsetY + h - 1) / tileSize);
        // Columns form the outer loop, so the leftmost matching cell wins even when a later column
        // has one higher up.
        for (int c = firstColumn; c <= lastColumn; c++) {
            for (int r = firstRow; r <= lastRow; r++) {
                if (map[r][c] == code) {
                    // Map coordinates, unlike getTileAt, which returns screen coordinates.
                    return new Point2D(c * tileSize, r * tileSize);
                }
            }
        }
        return null;
    }

    /**
     * The first of the screen points that lies in a solid tile, with that tile's top-left corner
     * on screen; null when none does.
     */
    public CollisionResult findCollision(Point2D[] points) {
        for (int i = 0; i < points.length; i++) {
            Point2D tile = getTileAt((int) points[i].x, (int) points[i].y);
            if (tile != null) {
                CollisionResult result = new CollisionResult();
                // object stays null, which marks a tile hit rather than an object.
                result.point = tile;
                return result;
            }
        }
        return null;
    }

    /** The top-left corner on screen of the solid tile under screen point x, y, or null. */
    public Point2D getTileAt(int x, int y) {
        // floorDiv rather than / so points left of or above the map fall in column or row -1 and
        // are rejected; with offsetX 0, plain division would put x = -10 in column 0.
        int c = Math.floorDiv(x + offsetX, tileSize);
        int r = Math.floorDiv(y + offsetY, tileSize);
        if (c < 0 || c >= columns || r < 0 || r >= rows || !isTile(map[r][c])) {
            return null;
        }
        // Snaps to the cell corner: with offsetX 100 and tileSize 34, x = 150 lies in column (150
        // + 100) / 34 = 7 and returns 7 * 34 - 100 = 138.
        return new Point2D(c * tileSize - offsetX, r * tileSize - offsetY);
    }

    /**
     * Puts the map's corner at x, y on screen (0, 0 is the level's start). The objects of the
     * columns then in view are spawned again by the next update.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        offsetX = -x;
        offsetY = -y;
        // Columns left of the screen count as spawned: for x = -340, offsetX is 340 and
        // spawnedColumn is 10 - 1 = 9, so column 10, the first in view, spawns next.
        spawnedColumn = Math.floorDiv(offsetX, tileSize) - 1;
    }

    public void release() {
        // After this, every query dereferences the null map, so the instance is done.
        map = null;
        view = null;
    }

    private static boolean isTile(int code) {
        return code >= 1 && code <= 36;
    }
}
