/*
 * Loads each image the game screens use from /img and wraps it in a MIDP Sprite or TiledLayer,
 * splitting strip images into equal frames by dividing the image width by the frame count. The
 * static factories build a new object on every call. The instance builders keep their result in a
 * field and return that same object afterwards, so a position or frame change made by one caller
 * is seen by every other. Every builder catches any exception and prints its stack trace, then
 * returns null or the cached field, so callers must check for null.
 */
package com.rennovel.mygame.game;

import com.alcatelonetouchx.CanvasPlus;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Holds the cached fields that the instance builders need; the static factories can be called
 * without an instance.
 */
public final class GameSpriteFactory extends CanvasPlus {

    /**
     * Each of these fields starts null and is set on the first successful call of its builder.
     * That builder then returns the same object on every later call.
     */
    private TiledLayer backgroundLayer = null; // Nền ban đầu
    private Sprite loadingSprite = null; // Màn hình đang tải
    private Sprite exitButton = null; // Nút thoát
    private Sprite menuButton = null; // Nút menu
    private Sprite selectButton = null; // Nút lựa chọn
    private Sprite playerBoardSprite = null; //bảng hiển thị player
    private Sprite answerBoard = null; // Bảng đáp án
    private Sprite questionSprite = null; // Background chữ
    private Sprite nextButton = null; // NÚT NEXT - tiếp câu hỏi tiếp theo
    private Sprite infoBoard = null; // Bản thông tin
    private TiledLayer notificationLayer = null; // Bảng hiển thị thông báo từ server
    // ************************************************ CÁC SPRITE RIÊNG LẺ

    // Sprite màn hình đăng nhập
    public static Sprite createLoginButton() {
        try {
            Image img = Image.createImage("/img/nutdangnhap.png");
            int[] seq = {0, 1};
            // The image holds two frames side by side, so the frame width is half the image width:
            // a 120 px image gives two 60 px frames, and the sequence 0,1 steps between them.
            // Sprite throws if the width is not an exact multiple of the frame width, so an odd
            // width such as 121 ends in the catch.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any failure ends here and the caller gets null, including a missing resource, which
        // makes createImage throw IOException.
        return null;
    }

    public static Sprite createRegisterButton() {
        try {
            Image img = Image.createImage("/img/nutdangki.png");
            int[] seq = {0, 1};
            // Uses the same two-frame split as the login button: a 100 px wide image gives two 50
            // px frames.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    // ******************************************** SPRITE VÀ LAYER DÙNG CHUNG
    // **************************************************
    // Tạo nền ban đầu
    public final TiledLayer createBackgroundLayer(int width, int height) {
        try {
            // Once built, the layer is returned as it is, so later calls with a different width or
            // height still get the first layout.
            if (backgroundLayer != null) {
                return backgroundLayer;
            }
            Image tile = Image.createImage("/img/anhnen.png");
            // The grid size is the pixel size divided by the 20 px tile size, rounded down: 240 x
            // 320 gives 12 columns by 16 rows. A width or height under 20 gives a zero dimension,
            // which TiledLayer rejects, so the field stays null and null is returned.
            backgroundLayer = new TiledLayer(width / 20, height / 20, tile, 20, 20);
            int i, j;
            // Fills every cell with static tile 5. Tile indices count from 1 over the 20 x 20
            // tiles of anhnen.png, so the image must hold at least 9 tiles for the border indices
            // used below.
            for (i = 0; i < backgroundLayer.getRows(); i++) {
                for (j = 0; j < backgroundLayer.getColumns(); j++) {
                    // cac o dat la nen
                    backgroundLayer.setCell(j, i, 5);
                }
            }
            // In each pass the top and bottom edge tiles 2 and 8 are written before the corner
            // checks, so in the outer columns the corner tiles 1, 7, 3 and 9 overwrite them. With
            // a single row the bottom write comes after the top one, so that row shows the bottom
            // tiles.
            for (i = 0; i < backgroundLayer.getColumns(); i++) {
                //Đặt các ô cạnh trên là gạch
                backgroundLayer.setCell(i, 0, 2);
                //Đặt các ô cạnh dưới là gạch
                backgroundLayer.setCell(i, backgroundLayer.getRows() - 1, 8);
                // bên trái là gạch
                if (i == 0) {
                    backgroundLayer.setCell(i, 0, 1);
                    backgroundLayer.setCell(i, backgroundLayer.getRows() - 1, 7);
                    // bên phải là gạch
                } else if (i == backgroundLayer.getColumns() - 1) {
                    // Only the last column of a layer with more than one column reaches this
                    // branch, because column 0 takes the first branch. A one-column layer
                    // therefore keeps only the left corners.
                    backgroundLayer.setCell(i, 0, 3);
                    backgroundLayer.setCell(i, backgroundLayer.getRows() - 1, 9);
                }
            }
            // Đặt các gạch dọc hai bên
            for (i = 1; i < backgroundLayer.getRows() - 1; i++) {
                // cạnh trái
                backgroundLayer.setCell(0, i, 4);
                // cạnh phải
                backgroundLayer.setCell(backgroundLayer.getColumns() - 1, i, 6);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // By now rows 1 to rows-2 of the first and last columns hold side tiles 4 and 6, while the
        // corner cells stay as they were; with 16 rows these are rows 1 to 14. If an exception is
        // thrown after the layer was assigned, that partly filled layer is still returned and
        // kept.
        return backgroundLayer;
    }
    // Tạo layer menu, ô đầu tiên dùng ô được chọn

    public static TiledLayer createMenuLayer(int rows) {
        try {
            Image img = Image.createImage("/img/menu.png");
            // menu.png is cut into two tiles, each half its width, so tile 1 is the left half and
            // tile 2 the right half. The layer is one tile wide and rows tiles tall, and a rows
            // value of zero or less makes the constructor throw, so null is returned.
            TiledLayer layer = new TiledLayer(1, rows, img, img.getWidth() / 2, img.getHeight());
            int i, j;
            for (i = 0; i < rows; i++) {
                // The inner loop runs once, for column 0, which is the only column.
                for (j = 0; j <= 0; j++) {
                    layer.setCell(j, i, 1);
                }
            }
            // Row 0 is set to tile 2 only after every row was given tile 1, so a 4-row menu reads
            // 2,1,1,1 from the top.
            layer.setCell(0, 0, 2);
            return layer;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite ghi nhớ

    public static Sprite createRememberSprite() {
        try {
            Image img = Image.createImage("/img/ghinho.png");
            // Two frames of half the image width each, played in the order 0,1.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(new int[]{0, 1});
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite màn hình đang tải

    public final Sprite createLoadingSprite() {
        try {
            // Shared like the other cached fields: every caller gets the same animated sprite and
            // the same current frame.
            if (loadingSprite != null) {
                return loadingSprite;
            }
            Image img = Image.createImage("/img/dangtai.png");
            int[] seq = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
            // Ten frames sit side by side, so each frame is one tenth of the image width: a 300 px
            // strip gives 30 px frames. The width must divide by 10 exactly.
            loadingSprite = new Sprite(img, img.getWidth() / seq.length, img.getHeight());
            loadingSprite.setFrameSequence(seq);
            return loadingSprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite màn hình đang chờ

    public static Sprite createWaitingTableSprite() {
        try {
            Image img = Image.createImage("/img/banphongcho.png");
            // The whole image becomes a single frame, with no frame sequence set.
            Sprite sprite = new Sprite(img);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite màn hình đang chơi

    public static Sprite createPlayingTableSprite() {
        try {
            Image img = Image.createImage("/img/dangchoi.png");
            Sprite sprite = new Sprite(img);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    //Tạo sprite người chơi trong phòng

    public static Sprite createRoomPlayerSprite() {
        try {
            Image img = Image.createImage("/img/nguoichoitrongphong.png");
            // Three equal frames across the image: a 90 px wide image gives 30 px frames, numbered
            // 0 to 2.
            Sprite sprite = new Sprite(img, img.getWidth() / 3, img.getHeight());
            sprite.setFrameSequence(new int[]{0, 1, 2});
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    // Tạo sprite người chơi trong bàn

    public static Sprite createTablePlayerSprite() {
        try {
            Image img = Image.createImage("/img/nguoichoitrongban.png");
            // Uses the same three-frame layout as the room player sprite, but from a separate
            // image.
            Sprite sprite = new Sprite(img, img.getWidth() / 3, img.getHeight());
            sprite.setFrameSequence(new int[]{0, 1, 2});
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static Sprite createRoomSelectSprite() {
        try {
            Image img = Image.createImage("/img/chonphong.png");
            int[] seq = {0, 1};
            // Two frames of half the image width each.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite đèn chọn

    public static Sprite createSelectLightSprite() {
        try {
            Image img = Image.createImage("/img/denchon.png");
            int[] seq = {0, 1};
            // Two frames of half the image width each.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Tạo sprite xóa
     */
    public static Sprite createEraseButton() {
        try {
            Image img = Image.createImage("/img/nutxoa.png");
            int[] seq = {0, 1};
            // Two frames of half the image width each.
            Sprite sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite nút thoát

    public final Sprite createExitButton() {
        try {
            // Every caller shares one exit button, so setting its position or frame on one screen
            // changes it on all of them.
            if (exitButton != null) {
                return exitButton;
            }
            Image img = Image.createImage("/img/nutthoat.png");
            int[] seq = {0, 1};
            exitButton = new Sprite(img, img.getWidth() / 2, img.getHeight());
            exitButton.setFrameSequence(seq);
            return exitButton;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite nút menu

    public final Sprite createMenuButton() {
        try {
            // The menu button is cached and shared in the same way as the exit button.
            if (menuButton != null) {
                return menuButton;
            }
            Image img = Image.createImage("/img/nutmenu.png");
            int[] seq = {0, 1};
            menuButton = new Sprite(img, img.getWidth() / 2, img.getHeight());
            menuButton.setFrameSequence(seq);
            return menuButton;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite nút lựa chọn

    public final Sprite createSelectButton() {
        try {
            // The select button is cached and shared in the same way as the exit button.
            if (selectButton != null) {
                return selectButton;
            }
            Image img = Image.createImage("/img/nutluachon.png");
            int[] seq = {0, 1};
            selectButton = new Sprite(img, img.getWidth() / 2, img.getHeight());
            selectButton.setFrameSequence(seq);
            return selectButton;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite ngôi sao

    public static Sprite createStarSprite() {
        try {
            Image img = Image.createImage("/img/sao.png");
            int[] seq = {0, 1, 2};
            // Three frames, each a third of the image width.
            Sprite sprite = new Sprite(img, img.getWidth() / 3, img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite đồng coin

    public static Sprite createCoinSprite() {
        try {
            Image img = Image.createImage("/img/coin.png");
            // The whole image is one frame.
            Sprite sprite = new Sprite(img);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite ô chữ

    public static Sprite createCrosswordSprite() {
        try {
            Image img = Image.createImage("/img/ochu.png");
            int[] seq = {0};
            // The frame size equals the whole image, so the sprite has exactly one raw frame, and
            // the sequence {0} selects it.
            Sprite sprite = new Sprite(img, img.getWidth(), img.getHeight());
            sprite.setFrameSequence(seq);
            return sprite;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    // Tạo sprite bàn trong phòng chơi

    public final Sprite getPlayerBoardSprite() {
        try {
            if (playerBoardSprite != null) {
                return playerBoardSprite;
            }
            Image img = Image.createImage("/img/banphongchoi.png");
            playerBoardSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the field, which is still null if loading failed; the next call then tries to
        // load the image again.
        return playerBoardSprite;
    }

    // Tạo bảng đáp án
    public final Sprite getAnswerBoard() {
        try {
            if (answerBoard != null) {
                return answerBoard;
            }
            Image img = Image.createImage("/img/bangtraloi.png");
            answerBoard = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns the field, which is still null after a failure, so a later call retries the
        // load.
        return answerBoard;
    }
    // Tạo nút tiếp theo

    public final Sprite getNextButton() {
        try {
            if (nextButton != null) {
                return nextButton;
            }
            Image img = Image.createImage("/img/nutnext.png");
            int[] seq = {0, 1};
            nextButton = new Sprite(img, img.getWidth() / 2, img.getHeight());
            nextButton.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the image or the sprite could not be made, the field stays null, so the next call
            // tries again.
            return null;
        }
        return nextButton;
    }
    // Hàm tạo và trả về sprite hiển thị kết quả

    public static Sprite createResultBar() {
        Image img;
        Sprite resultSprite = null;
        try {
            img = Image.createImage("/img/thanhketqua.png");
            int[] frameSequence = {0, 1};
            // Two frames, each half the image width.
            resultSprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            resultSprite.setFrameSequence(frameSequence);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return resultSprite;
    }
    // Hàm tạo và trả về sprite tiêu đề kết quả

    public static Sprite createResultTitleSprite() {
        Sprite resultSprite = null;
        try {
            Image img = Image.createImage("/img/tieudeketqua.png");
            // The whole image is a single frame.
            resultSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return resultSprite;
    }
    // Hàm tạo và trả về Sprite tổng kết

    public static Sprite createTotalScoreSprite() {
        Sprite sprite = null;
        try {
            Image img = Image.createImage("/img/totalscore.png");
            int[] frameSequence = {0, 1};
            // Two frames, each half the image width.
            sprite = new Sprite(img, img.getWidth() / 2, img.getHeight());
            sprite.setFrameSequence(frameSequence);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return sprite;
    }
    // Hàm tạo và trả về sprite phần hiển thị đáp án đang trả lời

    public static Sprite createAnswerSprite() {
        Sprite answerSprite = null;
        try {
            Image img = Image.createImage("/img/cautraloi.png");
            int[] seq = {0, 1, 2};
            // Three frames, each a third of the image width.
            answerSprite = new Sprite(img, img.getWidth() / 3, img.getHeight());
            answerSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return answerSprite;
    }

    // hàm tạo và trả về sprite câu hỏi
    public final Sprite getQuestionSprite(int height) {
        try {
            if (questionSprite != null) {
                return questionSprite;
            }
            Image img;
            // The height counts only on the first successful call. A height of 300 or more, such
            // as 320, picks cauhoi.png, while 240 picks cauhoingang.png, and later calls keep that
            // choice whatever height they pass.
            if (height >= 300) {
                img = Image.createImage("/img/cauhoi.png");
            } else {
                img = Image.createImage("/img/cauhoingang.png");
            }
            questionSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return questionSprite;
    }
    // Hàm tạo và trả về sprite biểu cảm

    public static Sprite createEmoticonSprite() {
        Image img;
        Sprite emoticonSprite = null;
        try {
            img = Image.createImage("/img/emoticon.png");
            // Builds the sequence 0,1,...,59 so that all 60 frames play in order. Raw frames are
            // counted left to right, then top to bottom, so the image must hold at least 60 frames
            // of 18 x 18 or setFrameSequence throws and null is returned.
            int[] frameSequence = new int[60];
            int i;
            for (i = 0; i < frameSequence.length; i++) {
                frameSequence[i] = i;
            }
            // The frame size is fixed at 18 x 18 whatever the image size, so both the image width
            // and height must be multiples of 18.
            emoticonSprite = new Sprite(img, 18, 18);
            emoticonSprite.setFrameSequence(frameSequence);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return emoticonSprite;
    }
    // hàm tạo và trả về ảnh biểu cảm

    public static Image createEmoticonImage() {
        Image img = null;
        try {
            // Loads the same file as createEmoticonSprite but returns the plain Image, not a
            // Sprite. Each call loads the file again.
            img = Image.createImage("/img/emoticon.png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }
    // Hàm tạo và trả về sprite đồng hồ

    public static Sprite createClockSprite() {
        Image img;
        Sprite sprite = null;
        try {
            img = Image.createImage("/img/dongho.png");
            // The whole image is one frame. Each call loads the file again and builds a new
            // sprite.
            sprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Hàm tạo và trả về sprite nút bấm

    public static Sprite createPressButtonSprite() {
        Image img;
        Sprite sprite = null;
        try {
            img = Image.createImage("/img/nutbam.png");
            sprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Hàm tạo và trả về sprite đáp án đã chọn

    public static Sprite createAnswerChoiceSprite() {
        Image img;
        Sprite sprite = null;
        try {
            img = Image.createImage("/img/dapanchon.png");
            sprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Hàm tạo và trả về sprite khóa

    public static Sprite createLockSprite() {
        Image img;
        Sprite sprite = null;
        try {
            img = Image.createImage("/img/khoa.png");
            sprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Hàm tạo và trả về sprite cúp

    public static Sprite createCupSprite() {
        Image img;
        Sprite sprite = null;
        try {
            img = Image.createImage("/img/cup.png");
            sprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Hàm tạo và trả về bảng thông tin

    public final Sprite getInfoBoard() {
        try {
            // The info board is cached like the other instance builders, and a failed load leaves
            // the field null so that a later call retries.
            if (infoBoard != null) {
                return infoBoard;
            }
            Image img = Image.createImage("/img/bangthongtin.png");
            infoBoard = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return infoBoard;
    }
    // Tạo sprite thanh ở khu vực hiển thị thông báo

    public static Sprite createNotificationBarSprite() {
        Image bgImage;
        Sprite sprite = null;
        try {
            // createNotificationLayer also calls this, only to read the bar's height.
            bgImage = Image.createImage("/img/thanhtrenthongbao.png");
            sprite = new Sprite(bgImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sprite;
    }
    //Tạo sprite cho icon ở bảng hiển thị tin nhắn rút gọn

    public static Sprite createNotificationIconSprite() {
        Image img;
        Sprite sprite = null;
        int spriteWidth = 0;
        int spriteHeight = 0;
        try {
            img = Image.createImage("/img/iconthongbao.png");
            int[] seq = {0, 1, 2, 3};
            // Four frames, each a quarter of the image width: an 80 px image gives 20 px frames.
            spriteWidth = img.getWidth() / 4;
            spriteHeight = img.getHeight();
            sprite = new Sprite(img, spriteWidth, spriteHeight);
            sprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return sprite;
    }
    // Hàm tạo bảng hiển thị thông báo rút gọn từ server

    public final TiledLayer createNotificationLayer(int width, int height) {
        try {
            // Once built, the layer is kept, so later sizes are ignored.
            if (notificationLayer != null) {
                return notificationLayer;
            }
            // Rows cover the height left below the bar in 20 px tiles, plus one: a height of 320
            // with a 20 px bar gives 300/20 + 1 = 16 rows, and a width of 240 gives 12 columns. A
            // new bar sprite is loaded only to read its height. If that sprite is null, reading
            // its height throws, so the field stays null and null is returned.
            Image notificationImage = Image.createImage("/img/nenthongbao.png");
            // số hàng tính theo chiều cao còn lại sau khi trừ thanh trên
            notificationLayer = new TiledLayer(width / 20, (height
                    - createNotificationBarSprite().getHeight()) / 20 + 1, notificationImage, 20, 20);
            int i, j;
            // Tile 0 is the empty tile in TiledLayer, so the inner cells draw nothing and whatever
            // lies beneath shows through.
            for (i = 0; i < notificationLayer.getRows(); i++) {
                for (j = 0; j < notificationLayer.getColumns(); j++) {
                    // cac o dat la nen
                    notificationLayer.setCell(j, i, 0);
                }
            }
            // Follows the same order as the background layer: edge tiles 2 and 7 are written
            // first, then the corners 1 and 6 on the left and 3 and 8 on the right overwrite them.
            for (i = 0; i < notificationLayer.getColumns(); i++) {
                //Đặt các ô cạnh trên là gạch
                notificationLayer.setCell(i, 0, 2);
                //Đặt các ô cạnh dưới là gạch
                notificationLayer.setCell(i, notificationLayer.getRows() - 1, 7);
                // bên trái là gạch
                if (i == 0) {
                    notificationLayer.setCell(i, 0, 1);
                    notificationLayer.setCell(i, notificationLayer.getRows() - 1, 6);
                    // bên phải là gạch
                } else if (i == notificationLayer.getColumns() - 1) {
                    notificationLayer.setCell(i, 0, 3);
                    notificationLayer.setCell(i, notificationLayer.getRows() - 1, 8);
                }
            }
            // Đặt các gạch dọc hai bên
            for (i = 1; i < notificationLayer.getRows() - 1; i++) {
                // cạnh trái
                notificationLayer.setCell(0, i, 4);
                // cạnh phải
                notificationLayer.setCell(notificationLayer.getColumns() - 1, i, 5);
            }
            // từ hàng thứ 5 trở xuống hai cạnh dùng ô khác
            for (i = 5; i < notificationLayer.getRows() - 1; i++) {
                // cạnh trái
                notificationLayer.setCell(0, i, 9);
                // cạnh phải
                notificationLayer.setCell(notificationLayer.getColumns() - 1, i, 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // By now rows 1 to 4 of the outer columns hold side tiles 4 and 5, and rows 5 to rows-2
        // have been overwritten with 9 and 10; with 16 rows, rows 5 to 14 use 9 and 10. With 6
        // rows or fewer the second side loop does nothing, and the image must hold at least 10
        // tiles.
        return notificationLayer;
    }
    // Tạo sprite cho thư

    public static Sprite createMailSprite() {
        Image img;
        Sprite mailSprite = null;
        try {
            img = Image.createImage("/img/thu.png");
            mailSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return mailSprite;
    }
    // Tạo thanh kinh nghiệm

    public static Sprite createExpSprite() {
        Image img;
        Sprite expSprite = null;
        try {
            img = Image.createImage("/img/exp.png");
            expSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return expSprite;
    }
    // Tạo bảng thông tin cá nhân

    public static Sprite createPersonalInfoBoard() {
        Image img;
        Sprite personalInfoBoardSprite = null;
        try {
            img = Image.createImage("/img/bangthongtincanhan.png");
            personalInfoBoardSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return personalInfoBoardSprite;
    }
    // Tạo các avatar

    public static Sprite createAvatarSprite(int avatarType) {
        Image img;
        Sprite avatarSprite = null;
        try {
            // The path is built from the number, so 3 loads /img/avatar3.png. A number with no
            // matching file makes createImage throw, and null is returned.
            img = Image.createImage("/img/avatar" + avatarType + ".png");
            avatarSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return avatarSprite;
    }
    // Tạo ảnh các avatar

    public static Image createAvatarImage(int avatarType) {
        Image img = null;
        try {
            // Uses the same path rule as createAvatarSprite but returns the plain Image, or null
            // if the file is missing.
            img = Image.createImage("/img/avatar" + avatarType + ".png");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return img;
    }
    // Tạo sprite cho cửa hàng

    public static Sprite createShopSprite() {
        Image img;
        Sprite shopSprite = null;
        try {
            img = Image.createImage("/img/ocuahang.png");
            shopSprite = new Sprite(img);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return shopSprite;
    }
    // Tạo sprite cho icon trong khu vực chọn Menu

    public static Sprite createIconMenuSprite() {
        Image img;
        Sprite iconSprite = null;
        int spriteWidth = 0;
        int spriteHeight = 0;
        try {
            img = Image.createImage("/img/iconmenu.png");
            // iconmenu.png is split into 36 equal frames: a 720 px wide image gives 20 px frames.
            spriteWidth = img.getWidth() / 36;
            spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            int i;
            int[] seq = new int[36];
            // Swaps each adjacent pair: an even slot i takes frame i+1 and an odd slot takes i-1,
            // giving 1,0,3,2,...,35,34. All 36 frames appear once, and the second frame of each
            // pair is shown first.
            for (i = 0; i < seq.length; i++) {
                if (i % 2 == 0) {
                    seq[i] = i + 1;
                } else {
                    seq[i] = i - 1;
                }
            }
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }
    // Tạo sprite cho mũi tên ở vị trí menu

    public static Sprite createArrowSprite() {
        Image arrowImage;
        Sprite arrowSprite = null;
        try {
            arrowImage = Image.createImage("/img/muiten.png");
            arrowSprite = new Sprite(arrowImage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return arrowSprite;
    }
    // Tạo sprite cho các icon trong menu

    public static Sprite createMainMenuIcon1() {
        Image img;
        Sprite iconSprite = null;
        int spriteWidth = 0;
        int spriteHeight = 0;
        try {
            img = Image.createImage("/img/menuchinh.png");
            // menuchinh.png holds 12 frames, two per main menu icon, and this icon uses the first
            // pair. Icons 2 to 6 load the same file again and take later pairs, so icon n shows
            // frames 2n-2 and 2n-1.
            spriteWidth = img.getWidth() / 12;
            spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            int[] seq = {0, 1};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }

    public static Sprite createMainMenuIcon2() {
        Sprite iconSprite = null;
        try {
            Image img = Image.createImage("/img/menuchinh.png");
            int spriteWidth = img.getWidth() / 12;
            int spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            // Icon 2 takes frames 2 and 3.
            int[] seq = {2, 3};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }

    public static Sprite createMainMenuIcon4() {
        Sprite iconSprite = null;
        try {
            Image img = Image.createImage("/img/menuchinh.png");
            int spriteWidth = img.getWidth() / 12;
            int spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            // Icon 4 is declared before icon 3 but still takes frames 6 and 7.
            int[] seq = {6, 7};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }

    public static Sprite createMainMenuIcon3() {
        Sprite iconSprite = null;
        try {
            Image img = Image.createImage("/img/menuchinh.png");
            int spriteWidth = img.getWidth() / 12;
            int spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            // Icon 3 takes frames 4 and 5.
            int[] seq = {4, 5};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }

    public static Sprite createMainMenuIcon5() {
        Sprite iconSprite = null;
        try {
            Image img = Image.createImage("/img/menuchinh.png");
            int spriteWidth = img.getWidth() / 12;
            int spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            // Icon 5 takes frames 8 and 9.
            int[] seq = {8, 9};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }

    public static Sprite createMainMenuIcon6() {
        Sprite iconSprite = null;
        try {
            Image img = Image.createImage("/img/menuchinh.png");
            int spriteWidth = img.getWidth() / 12;
            int spriteHeight = img.getHeight();
            iconSprite = new Sprite(img, spriteWidth, spriteHeight);
            // Icon 6 takes the last pair, frames 10 and 11.
            int[] seq = {10, 11};
            iconSprite.setFrameSequence(seq);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return iconSprite;
    }
    // Tạo layer cho nền menu

    public static TiledLayer createMenuBackgroundLayer(int canvasHeight) {
        Image img;
        TiledLayer menuBGLayer = null;
        try {
            img = Image.createImage("/img/nenmenucamung.png");
            // One column whose single tile is the whole image, with canvasHeight/20 + 1 rows: a
            // 320 px canvas gives 17 rows. The row count always divides by 20, whatever the
            // image's own height.
            menuBGLayer = new TiledLayer(1, canvasHeight / 20 + 1, img, img.getWidth(), img.getHeight());
            int i, j;
            for (i = 0; i < menuBGLayer.getRows(); i++) {
                for (j = 0; j < menuBGLayer.getColumns(); j++) {
                    // Every cell uses tile 1, the only tile in the image.
                    menuBGLayer.setCell(j, i, 1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return menuBGLayer;
    }
    // Tạo sao cho phần chọn level

    public static Sprite createLevelStarSprite() {
        Image img;
        Sprite levelStarSprite = null;
        int spriteWidth = 0;
        int spriteHeight = 0;
        try {
            img = Image.createImage("/img/saoLevel.png");
            // Three frames, each a third of the image width.
            spriteWidth = img.getWidth() / 3;
            spriteHeight = img.getHeight();
            levelStarSprite = new Sprite(img, spriteWidth, spriteHeight);
            levelStarSprite.setFrameSequence(new int[]{0, 1, 2});
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return levelStarSprite;
    }

    /**
     * Leaves the screen untouched, and the Graphics argument is never used.
     */
    protected final void paint(Graphics graphics) {
    }
}// end class
