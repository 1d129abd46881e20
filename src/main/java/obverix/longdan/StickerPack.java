package obverix.longdan;

import java.util.List;

/**
 * A sticker pack: its stickers, the places it may be used, and its pictures.
 */
public class StickerPack {
    /**
     * Applications allowed to use the pack; null if the JSON has none.
     */
    public List<String> applications;
    public List<Sticker> stickers;
    public byte[] thumbnailHash;
    public String thumbnailSource;
    public byte[] previewHash;
    public String previewSource;
}
