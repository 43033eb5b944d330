/*
 * Defines the JEI category that draws each slab-mill record as an input slot, an arrow and an
 * output slot in an 82 by 34 area. The category is titled and iconed with the ESCutter block and
 * item.
 */
package com.mibelix.extendedslabs.compat.jei;

import com.mibelix.extendedslabs.registry.ESCutter;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ESSlabMillRecipeCategory extends AbstractRecipeCategory<ESSlabMillJeiRecipe> {
	public ESSlabMillRecipeCategory(IGuiHelper guiHelper) {
		super(ESJeiPlugin.SLAB_MILL, Component.translatable(ESCutter.BLOCK.get().getDescriptionId()), guiHelper.createDrawableItemLike(ESCutter.ITEM.get()), 82, 34);
	}

	@Override
	public void setRecipe(IRecipeLayoutBuilder builder, ESSlabMillJeiRecipe recipe, IFocusGroup focuses) {
		// The input sits at x 1 and the output at x 61, both at y 9, which leaves the arrow at x
		// 26 between them.
		builder.addInputSlot(1, 9).setStandardSlotBackground().add(recipe.input());
		builder.addOutputSlot(61, 9).setOutputSlotBackground().add(recipe.output());
	}

	@Override
	public void createRecipeExtras(IRecipeExtrasBuilder builder, ESSlabMillJeiRecipe recipe, IFocusGroup focuses) {
		builder.addRecipeArrowWidget().setPosition(26, 9);
	}

	/**
	 * JEI gets each record's id, either from its recipe holder or from the derived fallback.
	 */
	@Override
	public Identifier getIdentifier(ESSlabMillJeiRecipe recipe) {
		return recipe.id();
	}
}
