/*
 * Holds static Vietnamese text: an introduction, three numbered registration steps, contact lines,
 * a banner field and a rules block.
 */
package com.rennovel.mygame.game;

public final class Messages {
    /**
     * Begins with two spaces, which indent the paragraph.
     */
    public static String intro =
        "  Đấu trường PiPo là một game online trên di động của studio.example. "
            + "Bạn có thể tham gia vào đấu trường tri thức để nâng cao kiến thức cho bản thân, giao lưu kết bạn với một cộng đồng rộng lớn.";
    /**
     * Ends with a trailing space, as does the second step.
     */
    public static String rulesPart1 = "1. Để vào game bạn cần đăng kí một tài khoản với username và password ";
    public static String rulesPart2 = "2. Bạn cần gửi tin nhắn để kích hoạt tài khoản. Mỗi tin nhắn kích hoạt có phí 5000VNĐ. Bạn sẽ được tặng 600 xu cho 1 nick mới ";
    public static String rulesPart3 = "3. Sau khi kích hoạt bạn có thể đăng nhập và tham gia vào Đấu trường PiPo";
    public static String contactIntro = "Mọi thắc mắc bạn có thể liên hệ :";
    public static String website = "- Website : www.studio.example";
    public static String email = "- Email : contact@studio.example";
    /**
     * The banner text and its glyph indices; empty until the banner arrives.
     */
    public static String extra = "";
    public static byte[] key = new byte[0];
    /**
     * The rules block is one string in which each rule starts with a dash and every rule but the
     * last ends with \n, so splitting on newline yields one rule per line. The last rule is two
     * literals joined directly, relying on the trailing space of the first.
     */
    public static String rules = "- Đấu trường PiPo là một game thi đấu trí tuệ online\n" + "- Mỗi bàn chơi có tối đa 8 người chơi\n" +
                                 "- Mỗi câu hỏi có 4 phương án trả lời, bạn có thể dùng phím tắt được gợi ý để lựa chọn đáp án\n" +
                                 "- Người có số điểm cao nhất sau mỗi câu hỏi là người trả lời ĐÚNG và NHANH nhất\n" +
                                 "- Mỗi câu trả lời đúng được cộng 1 điểm kinh nghiệm\n" +
                                 "- Kết thúc ván chơi ai được điểm cao nhất sẽ được 80% tổng số tiền cược và thêm 10 điểm kinh nghiệm\n" +
                                 "- Bạn cũng có thể tham gia luyện tập với 15 câu hỏi để nâng cao kiến thức. " + "Vượt qua các mốc 5, 10, 15 để nhận phần thưởng.";
}
