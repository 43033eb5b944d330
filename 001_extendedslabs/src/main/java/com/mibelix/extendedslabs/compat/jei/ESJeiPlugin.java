package com.mibelix.extendedslabs.compat.jei;

import com.mibelix.extendedslabs.registry.ESCutter;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.Identifier;

/**
 * JEI finds this class by its annotation. It adds the "Slab Mill" category and fills it with the
 * mill recipes the server synced.
 */
@JeiPlugin
public final class ESJeiPlugin implements IModPlugin {
	/** The mill's JEI recipe type, under the mill's own id. */
	public static final IRecipeType<ESSlabMillJeiRecipe> SLAB_MILL =
			IRecipeType.create(ESCutter.ID.getNamespace(), ESCutter.ID.getPath(), ESSlabMillJeiRecipe.class);

	@Override
	public Identifier getPluginUid() {
		return Identifier.fromNamespaceAndPath("extendedslabs", "jei_plugin");
	}

	@Override
	public void registerCategories(IRecipeCategoryRegistration registration) {
		registration.addRecipeCategories(new ESSlabMillRecipeCategory(registration.getJeiHelpers().getGuiHelper()));
	}

	@Override
	public void registerRecipes(IRecipeRegistration registration) {
		// Read when JEI registers recipes, after the server has synced its recipe list.
		registration.addRecipes(SLAB_MILL, ESSlabMillJeiRecipe.createAll());
	}
}
