/*
 * Carries the requested store item, whose info holds its details.
 */
package obverix.longdan;

public class GetStoreItemResponse {
    public StoreItem item;

    public static class StoreItem {
        public StoreItemInfo info;
    }
}
