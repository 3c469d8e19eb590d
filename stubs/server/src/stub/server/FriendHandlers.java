package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import stub.server.StubServer.Session;

/** Friends: contact lists, requests, agreeing, remark names, deleting (job 13). */
public class FriendHandlers extends Handlers {
}
