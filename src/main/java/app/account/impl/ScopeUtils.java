/*
 * Static helpers for auth screens: guarded visibility changes and merging the scope fields of an
 * auth request. normalizeScopes edits Params in place and uses removeDuplicates for its final
 * pass, so the merged scope order follows HashSet iteration rather than input order.
 */
package app.account.impl;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.account.core.request.AuthRequest;

public class ScopeUtils {

    /**
     * Skips null views, views already in the requested state, and any value isValidVisibility
     * rejects, so stray ints never reach setVisibility.
     */
    public static void setVisibilityIfValid(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            if (isValidVisibility(visibility)) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE
                || visibility == View.INVISIBLE;
    }

    /**
     * 去掉空格，把三组逗号分隔的 scope 合并去重后写回 scope
     */
    public static void normalizeScopes(AuthRequest.Params params) {
        if (params != null) {
            StringBuilder normalizedScopes = new StringBuilder();
            if (params.scope != null) {
                // Spaces are stripped from all three fields and written back, so optionalScope and
                // extraScope keep their stripped form even though only scope receives the merged
                // result.
                params.scope = params.scope.replace(" ", "");
            }
            if (params.optionalScope != null) {
                params.optionalScope = params.optionalScope.replace(" ", "");
            }
            if (params.extraScope != null) {
                params.extraScope = params.extraScope.replace(" ", "");
            }

            if (!TextUtils.isEmpty(params.scope)) {
                String[] scopeItems = params.scope.split(",");
                if (scopeItems != null) {
                    for (int i = 0; i < scopeItems.length; i++) {
                        if (!TextUtils.isEmpty(scopeItems[i])) {
                            // A comma is added only after something is already appended, and empty
                            // pieces from doubled or trailing commas are skipped, so the builder
                            // never holds ",," or a leading comma.
                            if (normalizedScopes.length() > 0) {
                                normalizedScopes.append(",");
                            }
                            normalizedScopes.append(scopeItems[i]);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(params.optionalScope)) {
                String[] optionalItems = params.optionalScope.split(",");
                for (int i = 0; i < optionalItems.length; i++) {
                    if (!TextUtils.isEmpty(optionalItems[i])) {
                        if (normalizedScopes.length() > 0) {
                            normalizedScopes.append(",");
                        }
                        normalizedScopes.append(optionalItems[i]);
                    }
                }
            }

            if (!TextUtils.isEmpty(params.extraScope)) {
                String[] extraItems = params.extraScope.split(",");
                for (int i = 0; i < extraItems.length; i++) {
                    if (!TextUtils.isEmpty(extraItems[i])) {
                        if (normalizedScopes.length() > 0) {
                            normalizedScopes.append(",");
                        }
                        normalizedScopes.append(extraItems[i]);
                    }
                }
            }

            String scopeStr = normalizedScopes.toString();
            // If all three fields were null or empty, scope keeps its stripped value and is not
            // rewritten.
            if (!TextUtils.isEmpty(scopeStr)) {
                // Example: scope "a, b", optionalScope "b,,c" and extraScope null give "a,b,b,c"
                // here; removing duplicates leaves a, b and c in hash order, and scope becomes
                // those three joined by commas.
                String[] scopes = removeDuplicates(scopeStr.split(","));
                if (scopes != null && scopes.length > 0) {
                    normalizedScopes = new StringBuilder();
                    for (String scope : scopes) {
                        if (!TextUtils.isEmpty(scope)) {
                            if (normalizedScopes.length() > 0) {
                                normalizedScopes.append(",");
                            }
                            normalizedScopes.append(scope);
                        }
                    }

                    params.scope = normalizedScopes.toString();
                }
            }
        }
    }

    public static String[] removeDuplicates(String[] oriArr) {
        try {
            if (oriArr != null && oriArr.length > 0) {
                // Duplicates collapse through the HashSet, which drops the input order; null or
                // empty input comes back as the same reference.
                List<String> list = new ArrayList<>(Arrays.asList(oriArr));
                HashSet<String> set = new HashSet<>(list);
                oriArr = set.toArray(new String[0]);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return oriArr;
    }
}
