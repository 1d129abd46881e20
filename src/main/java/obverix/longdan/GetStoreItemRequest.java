/*
 * Request for one store item, identified by its StoreItemId.
 */
package obverix.longdan;

public class GetStoreItemRequest extends BaseRequest {
    public StoreItemId itemId;
}
