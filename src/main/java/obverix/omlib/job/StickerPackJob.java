/*
 * Downloads a store item's details and, for sticker packs, ensures the pack's images are fetched
 * and saves a StoreItemRecord. fetch requests the item by its StoreItemId. apply ensures blobs for
 * the first sticker, the pack thumbnail and preview, and each sticker's image and thumbnail. It
 * then inserts or updates the record keyed by the item id's JSON. Items of any other type are
 * fetched but never stored.
 */
package obverix.omlib.job;

import java.util.Arrays;
import java.util.List;

import obverix.omlib.Logger;
import obverix.longdan.GetStoreItemRequest;
import obverix.longdan.GetStoreItemResponse;
import obverix.longdan.Sticker;
import obverix.longdan.StickerPack;
import obverix.longdan.StoreItemId;
import obverix.longdan.StoreItemInfo;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.StoreItemRecord;
import obverix.json.JsonCodec;

public class StickerPackJob implements DurableJob {
    /**
     * The job's only state, with no serialization annotation. It sets the request, the job id and
     * the record key.
     */
    private StoreItemId pack;

    public StickerPackJob(StoreItemId pack) {
        this.pack = pack;
    }

    @Override
    public long getId() {
        // Packs with the same type string share an id.
        return pack.type.hashCode();
    }

    @Override
    public Object fetch(LongdanClient client) {
        GetStoreItemRequest request = new GetStoreItemRequest();
        request.itemId = pack;
        return client.msgClient().call(request, GetStoreItemResponse.class);
    }

    /**
     * The item's JSON is stored alongside. Listed applications set only their matching flag, so a
     * list holding only chattable leaves placeable unchanged, while a null list turns both on.
     * Flags are only set here, never cleared.
     */
    private void applyStickerFlags(StoreItemInfo stickerPack, StoreItemRecord record, String itemJson) {
        record.itemJson = itemJson;
        List< String> applications = stickerPack.content.stickerPack.applications;
        if (applications != null) {
            for (String application : applications) {
                if ("chattable".equals(application)) {
                    record.chattable = true;
                } else if ("placeable".equals(application)) {
                    record.placeable = true;
                }
            }
        } else {
            // Default
            record.chattable = true;
            record.placeable = true;
        }
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
        GetStoreItemResponse response = (GetStoreItemResponse)result;
        if ("StickerPack".equals(pack.type)) {
            // The item id's JSON bytes form the secondary key used to find an existing record.
            byte[] key = JsonCodec.toJsonBytes(pack);
            StoreItemRecord storeItem = 
                    tx.queryBySecondaryKey(StoreItemRecord.class, key);
            // This local shadows the pack field, so from here on pack means the returned item
            // info.
            StoreItemInfo pack = response.item.info;
            String packKey = JsonCodec.toJson(pack);
            byte[] thumbnail = null;
            try {
                StickerPack stickerPack = pack.content.stickerPack;
                // An empty sticker list throws here, which the catch below turns into an early
                // return with no record change.
                Sticker defaultImage = stickerPack.stickers.get(0);
                // Only this first sticker's blob result is kept, as the record's thumbnail.
                thumbnail = client.blobs.ensureBlob(tx, ctx, defaultImage.imageHash, defaultImage.imageSource, "image/png", null);
                if (stickerPack.thumbnailHash != null) {
                    client.blobs.ensureBlob(tx, ctx, stickerPack.thumbnailHash, stickerPack.thumbnailSource, "image/png", null);
                }
                if (stickerPack.previewHash != null) {
                    client.blobs.ensureBlob(tx, ctx, stickerPack.previewHash, stickerPack.previewSource, "image/png", null);
                }
                for(Sticker sticker : stickerPack.stickers) {
                    if (sticker.imageHash != null) {
                        client.blobs.ensureBlob(tx, ctx, sticker.imageHash, sticker.imageSource, "image/png", null);
                    }
                    if (sticker.thumbnailHash != null) {
                        client.blobs.ensureBlob(tx, ctx, sticker.thumbnailHash, sticker.thumbnailSource, "image/png", null);
                    }
                }
            } catch (Exception e) {
                // Any failure while ensuring blobs returns before the record is touched.
                Logger.warn("Omlib-job", "Failed to get sticker in pack", e);
                return;
            }
            // A missing record is inserted. An existing one is rewritten only when the thumbnail
            // bytes or the item JSON differ.
            if (storeItem == null) {
                StoreItemRecord newStoreItem = new StoreItemRecord();
                newStoreItem.key = key;
                newStoreItem.thumbnailHash = thumbnail;
                applyStickerFlags(pack, newStoreItem, packKey);
                tx.insert2(newStoreItem);
            } else if (!Arrays.equals(thumbnail, storeItem.thumbnailHash) ||
                    !storeItem.itemJson.equals(packKey)) {
                storeItem.thumbnailHash = thumbnail;
                applyStickerFlags(pack, storeItem, packKey);
                tx.update2(storeItem);
            }
        }
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
    }

    @Override
    public String getName() {
        return "STORE_ITEM";
    }

    @Override
    public boolean isRequired() {
        return false;
    }
}
