/*
 * Stand-in server (see StandInServer): what the photo and WeChat backup call beyond the other
 * parts' calls. ICatalog createCatalogExt with manualRename 2 (the WeChat backup asking for its
 * folder before opening it) gives back the folder of that name the parent already holds (the one
 * its uploads made through autoCreatePath); otherwise the folder is made as FileApi makes it.
 * The phone picture and video folders are made at sign-in (Store.signIn).
 */
package standin;

final class PhotoApi {
    private PhotoApi() {
    }

    /** After FileApi, whose folder creation it hands on to. */
    static void register(StandInServer server) {
        StandInServer.Handler create = server.find(McsApi.CATALOG, "createCatalogExt");
        server.onXml(McsApi.CATALOG, "createCatalogExt", call -> {
            Store.User user = call.user();
            Store.Catalog parent = call.store().catalog(call.xml("parentCatalogID"));
            if ("2".equals(call.xml("manualRename")) && user != null && parent != null && parent.owner.equals(user.account)) {
                for (Store.Catalog catalog : call.store().catalogsIn(parent.id)) {
                    if (catalog.name.equals(call.xml("newCatalogName"))) {
                        call.result(FileApi.catalogXml(catalog));
                        return;
                    }
                }
            }
            create.handle(call);
        });
    }
}
