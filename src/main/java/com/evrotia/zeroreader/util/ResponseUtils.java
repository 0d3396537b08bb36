package com.evrotia.zeroreader.util;

import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.network.vo.Status;

/**
 * Whether an answer of the API is a success: it arrived and the server's status_code is 1.
 */
public class ResponseUtils {

    public static boolean isSuccess(Resource<? extends VolcanonovleResponseBody<?>> resource) {
        return resource != null && resource.status == Status.SUCCESS && resource.data != null
                && resource.data.getStatus_code() == 1;
    }
}
