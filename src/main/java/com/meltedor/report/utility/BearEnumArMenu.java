/*
 * Defines the two layouts of the AR map screen, each fixing which of the AR view, map and street
 * view are open and what height fractions AR and map get. Each constant carries a mutable Selected
 * flag shared across the process. SetState sets these flags and updates the tab views, and
 * getSelectedTap reads the choice back.
 */
package com.meltedor.report.utility;

import com.meltedor.report.databinding.BearFragmentArmapktBinding;

/**
 * AR地圖選單: Map (AR與地圖各半) 與 Dest (地圖與目的地街景). 同時只有一個選取.
 */
public enum BearEnumArMenu {
    Map(true, true, false, 0.5f, 0.5f),
    Dest(false, true, true, 0.0f, 0.5f);

    public boolean Selected = false;
    public boolean OpenAr;
    public boolean OpenMap;
    public boolean OpenStreetView;
    public float ArPercentHeight;
    public float MapPercentHeight;

    BearEnumArMenu(boolean openAr, boolean openMap, boolean openStreetView, float arPercentHeight, float mapPercentHeight) {
        this.OpenAr = openAr;
        this.OpenMap = openMap;
        this.OpenStreetView = openStreetView;
        this.ArPercentHeight = arPercentHeight;
        this.MapPercentHeight = mapPercentHeight;
    }

    // 目前選取的選單, 都未選取時為Map
    public static BearEnumArMenu getSelectedTap() {
        for (BearEnumArMenu menu : values()) {
            if (menu.Selected) return menu;
        }
        return Map;
    }

    /**
     * A null selected clears every flag and deselects both tabs, after which getSelectedTap falls
     * back to Map.
     */
    public static void SetState(BearEnumArMenu selected, BearFragmentArmapktBinding binding) {
        for (BearEnumArMenu menu : values()) {
            menu.Selected = (menu == selected);
        }
        binding.ViewArMenuMAP.setSelected(selected == Map);
        binding.txtArMenuMAP.setSelected(selected == Map);
        binding.ViewArMenuDest.setSelected(selected == Dest);
        binding.txtArMenuDest.setSelected(selected == Dest);
    }
}
