package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import stub.server.StubServer.Session;

/** One-to-one chat: texts, pictures and voices, stored and pushed to the friend (job 12). */
public class ChatHandlers extends Handlers {
}
