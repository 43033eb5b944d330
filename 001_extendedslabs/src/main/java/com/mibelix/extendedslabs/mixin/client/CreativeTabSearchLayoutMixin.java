/*
 * When the creative screen shows the tab whose registry key is extendedslabs:extended_slabs, the
 * search box is narrowed and moved to the right end of the title row so it sits beside the tab
 * title, and the background strip under it is redrawn to match. The hook in extractBackground runs
 * just before the edit box draws itself. It saves the box's original x and width the first time it
 * meets that box instance, then resizes and moves it. The selectTab hook puts those saved values
 * back, but only while the tracked box is still the screen's current search box.
 */
package com.mibelix.extendedslabs.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CreativeModeInventoryScreen.class)
public abstract class CreativeTabSearchLayoutMixin extends
		AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
	@Unique
	private static final Identifier extendedslabs$TAB_ID =
			Identifier.fromNamespaceAndPath("extendedslabs", "extended_slabs");
	@Unique
	private static final Identifier extendedslabs$PLAIN_BACKGROUND =
			CreativeModeTab.createTextureLocation("items");

	@Shadow private static CreativeModeTab selectedTab;
	@Shadow private EditBox searchBox;

	/**
	 * Search box whose original geometry is held in the two fields below; null means no resize is
	 * in effect, so there is nothing to restore.
	 */
	@Unique private EditBox extendedslabs$resizedSearchBox;
	@Unique private int extendedslabs$originalSearchX;
	@Unique private int extendedslabs$originalSearchWidth;

	protected CreativeTabSearchLayoutMixin(
			CreativeModeInventoryScreen.ItemPickerMenu menu,
			Inventory inventory,
			Component title) {
		super(menu, inventory, title, 195, 136);
	}

	@Inject(method = "selectTab", at = @At("HEAD"))
	private void extendedslabs$restoreSearchLayout(CreativeModeTab tab, CallbackInfo ci) {
		// A box other than the one that was measured is left untouched, since the saved x and
		// width belong to the recorded instance only.
		if (extendedslabs$resizedSearchBox != null && extendedslabs$resizedSearchBox == this.searchBox) {
			this.searchBox.setWidth(extendedslabs$originalSearchWidth);
			this.searchBox.setX(extendedslabs$originalSearchX);
		}
		extendedslabs$resizedSearchBox = null;
	}

	@Inject(method = "extractBackground",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/gui/components/EditBox;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IIF)V"))
	private void extendedslabs$fitSearchBesideTitle(
			GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (!extendedslabs$TAB_ID.equals(BuiltInRegistries.CREATIVE_MODE_TAB.getKey(selectedTab))) { return; }
		// Originals are captured only on the first frame for a given box instance. Later frames
		// see the already narrowed box and would otherwise save the shrunken size as the original.
		if (extendedslabs$resizedSearchBox != this.searchBox) {
			extendedslabs$resizedSearchBox = this.searchBox;
			extendedslabs$originalSearchX = this.searchBox.getX();
			extendedslabs$originalSearchWidth = this.searchBox.getWidth();
		}
		// titleEnd is the title's right edge relative to leftPos, with the title starting at x 7.
		// For example, a 60 px title gives titleEnd 67, and 170 - 67 - 6 = 97, which is clamped to
		// 90. That puts the frame at leftPos + 80, with text width 86 and box x at leftPos + 82. A
		// 150 px title gives 7, which is raised to the 24 minimum.
		int titleEnd = 7 + this.font.width(selectedTab.getDisplayName());
		int frameWidth = Math.max(24, Math.min(90, 170 - titleEnd - 6));
		int frameX = leftPos + 170 - frameWidth;
		int textWidth = frameWidth - 4;
		if (this.searchBox.getWidth() != textWidth) {
			this.searchBox.setWidth(textWidth);
		}
		this.searchBox.setX(frameX + 2);
		// The first blit covers the whole 90 by 12 strip at x 80 to 170 with the plain items
		// background, erasing the tab's own frame. The next two blits draw a 2 px left border from
		// u 80, then the frame's right part from u 172 - frameWidth, which ends at u 170, so the
		// frame looks shortened from the left.
		graphics.blit(RenderPipelines.GUI_TEXTURED, extendedslabs$PLAIN_BACKGROUND, leftPos + 80, topPos + 4, 80.0F, 4.0F, 90, 12, 256, 256);
		Identifier background = selectedTab.getBackgroundTexture();
		graphics.blit(RenderPipelines.GUI_TEXTURED, background, frameX, topPos + 4, 80.0F, 4.0F, 2, 12, 256, 256);
		graphics.blit(RenderPipelines.GUI_TEXTURED, background, frameX + 2, topPos + 4, 172.0F - frameWidth, 4.0F, frameWidth - 2, 12, 256, 256);
	}
}
