/*
 * Restores a saved citizen login from the "citizenLoginInfo" shared preferences when the class is
 * constructed. When the stored flag is "true", the user's name, id and designation go into
 * SingletonCitizen, the navigation drawer is switched to its logged-in state and the favourites
 * list is loaded. If a map graphic is already selected, its like/dislike state and favourite icon
 * are fetched again so the open panel reflects this user.
 */
package com.calsalin.pks.citizen.Login;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.MenuItem;

import com.calsalin.pks.citizen.Editor.EditorInfo;
import com.calsalin.pks.citizen.Favorites.GetFavList;
import com.calsalin.pks.citizen.Favorites.PanelFavIcon;
import com.calsalin.pks.citizen.Likedislike.LikeDisLikeInfo;
import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

/**
 * This CLASS HANDLES CITIZEN LOGIN INFORMATION.
 */

public class LoginInfo {

    Context mContext;

    public LoginInfo(Context context) {
        mContext=context;
        SharedPreferences shared = mContext.getSharedPreferences("citizenLoginInfo",0);
        String displayName = (shared.getString("uName", ""));
        String userId = (shared.getString("uID", ""));
        // The validity flag is stored as text; a missing entry reads as "", which leaves the
        // singleton's login state untouched.
        String isValid = (shared.getString("isValid", ""));
        String designation = (shared.getString("uDesignation", ""));
        if (isValid.equalsIgnoreCase("true")) {
            SingletonCitizen.getInstance().setUserLogin(true);
            SingletonCitizen.getInstance().setUserName(displayName);
            SingletonCitizen.getInstance().setUserId(userId);
            SingletonCitizen.getInstance().setUserDesignation(designation);
            ShowUserDetails(true);
            new GetFavList(mContext);
        }
    }
    /**
     * Does nothing until SingletonCitizen holds a NavigationView. It shows the favourites and
     * logout items and greets the user by the name already stored in the singleton.
     */
    private void ShowUserDetails(boolean valid) {
        String username = SingletonCitizen.getInstance().getUserName();
        NavigationView navigationView = SingletonCitizen.getInstance().getNavigationView();
        if (navigationView != null) {
            if (valid) {
                Menu menu = navigationView.getMenu();
                MenuItem itemLogin = menu.findItem(R.id.nav_userLogin);
                itemLogin.setTitle("Welcome " + username);
                MenuItem itemFav = menu.findItem(R.id.nav_userFav);
                itemFav.setVisible(true);
                MenuItem itemLogout = menu.findItem(R.id.logOut_nav);
                itemLogout.setVisible(true);
                EditorInfo editorInfo = new EditorInfo(mContext);
                // A user who is not already an editor has their KRA requested by the id just
                // restored.
                if(!editorInfo.isEditor())
                    editorInfo.getUserKRA(SingletonCitizen.getInstance().getUserId());
                if (SingletonCitizen.getInstance().getSelectedGraphic() != null) {
                    // The null action makes this a read-only fetch, so being offline here shows no
                    // message.
                    new LikeDisLikeInfo(mContext, mContext.getResources().getString(R.string.getflag_like_dislike),null);
                    PanelFavIcon panelFavIcon = new PanelFavIcon(mContext);
                    panelFavIcon.setFavouriteLocIcon();
                }
            }
        }
    }
}
