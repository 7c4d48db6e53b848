/*
 * Contract for asking for several permissions at once, with results as Maps from permission name
 * to Boolean. createIntent stores the requested names in an Intent extra. getSynchronousResult
 * answers without launching when the list is empty or every permission is already granted.
 * parseResult rebuilds the map from the returned name and grant-result arrays, and gives an empty
 * map when nothing usable came back.
 */
package app.contract;

import activityresult.ImmediateResult;

import android.content.Intent;

import androidx.activity.h_2;

import collections.EmptyMapSingleton;
import collections.MapConversions;

import compat.PermissionCompat;

import runtime.BillingEventFactory;
import runtime.Checks;

import app.collections.CollectionsBase;

import tuples.ValuePair;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ActivityResultContract {
    @Override
    public final Intent createIntent(h_2 context, Object input) {
        String[] permissions = (String[]) input;
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(permissions, "input");
        // parseResult reads the names back under this same extras key, so the two keys must stay
        // equal.
        Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
        Checks.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
        return putExtra;
    }

    @Override
    public final ImmediateResult getSynchronousResult(h_2 context, Object input) {
        boolean condition;
        String[] permissions = (String[]) input;
        Checks.checkNotNullParameter(context, "context");
        Checks.checkNotNullParameter(permissions, "input");
        boolean allGranted = false;
        // An empty request is answered immediately with an empty map.
        if (permissions.length == 0) {
            condition = true;
        } else {
            condition = false;
        }
        if (condition) {
            return new ImmediateResult(EmptyMapSingleton.INSTANCE);
        }
        int length = permissions.length;
        int index = 0;
        // The loop stops at the first permission whose check is not 0
        // (PackageManager.PERMISSION_GRANTED). allGranted is set only when the index runs past the
        // last permission.
        while (true) {
            if (index >= length) {
                allGranted = true;
                break;
            }
            if (PermissionCompat.checkSelfPermission(context, permissions[index]) == 0) {
                condition = true;
            } else {
                condition = false;
            }
            if (!condition) {
                break;
            }
            index++;
        }
        // Any ungranted permission gives null, meaning no immediate result.
        if (!allGranted) {
            return null;
        }
        int capacity = BillingEventFactory.mapCapacity(permissions.length);
        // The capacity is raised to at least 16. For example, if mapCapacity(3) is below 16, a
        // three-permission map starts at 16.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap map = new LinkedHashMap(capacity);
        // LinkedHashMap keeps the request order, and a permission listed twice becomes one entry.
        for (String permission : permissions) {
            map.put(permission, Boolean.TRUE);
        }
        return new ImmediateResult(map);
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        Map emptyResult = EmptyMapSingleton.INSTANCE;
        // -1 is Activity.RESULT_OK. Any other code, or a missing Intent, gives an empty map.
        if (resultCode != -1 || intent == null) {
            return emptyResult;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return emptyResult;
        }
        ArrayList grantResults = new ArrayList(intArrayExtra.length);
        for (int result : intArrayExtra) {
            // A grant result of 0 (PERMISSION_GRANTED) maps to true and anything else to false.
            grantResults.add(Boolean.valueOf(result == 0));
        }
        ArrayList permissionNames = new ArrayList();
        for (String permission : stringArrayExtra) {
            // Null names are dropped before pairing, so names and results are matched by position
            // among the non-null names only.
            if (permission != null) {
                permissionNames.add(permission);
            }
        }
        Iterator namesIterator = permissionNames.iterator();
        Iterator resultsIterator = grantResults.iterator();
        ArrayList pairs = new ArrayList(Math.min(CollectionsBase.collectionSizeOrDefault(permissionNames), CollectionsBase.collectionSizeOrDefault(grantResults)));
        while (true) {
            // Pairing stops when either list runs out. For example, names [A, B, C] with results
            // [0, -1] give A=true and B=false, and C is left out.
            if (!namesIterator.hasNext() || !resultsIterator.hasNext()) {
                break;
            }
            Object name = namesIterator.next();
            Object granted = resultsIterator.next();
            pairs.add(new ValuePair(name, granted));
        }
        return MapConversions.toMap(pairs);
    }
}
