package com.velleria.create_lac.block;

/**
 * Common contract for board block entities holding {@link BoardTextData}.
 */
public interface BoardTextHolder {
    BoardTextData textData();
    /**
     * BoardBlockEntity's implementations also save and resend to clients.
     */
    void setLine(int i, String s);
    void setTextColor(int c);
    void setFaceColor(int c);
    void setGlowing(boolean v);
}
