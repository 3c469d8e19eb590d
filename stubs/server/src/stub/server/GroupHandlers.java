package stub.server;

import com.valtevel.bean.*;
import com.valtevel.bean.protocol.*;

import stub.server.StubServer.Session;

/** Groups: creating, members, group messages, joining, settings, notices (job 14). */
public class GroupHandlers extends Handlers {
}
