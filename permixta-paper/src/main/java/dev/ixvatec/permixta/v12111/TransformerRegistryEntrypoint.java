/*
 * Registers the packet transformers and state handlers for a game that reports network protocol
 * version 774. The constructor checks that version first and throws the shared
 * UnsupportedEntrypointException instance on any other value, so register can only be called on an
 * instance built for that protocol. register builds one memoized function from PermixtaConfig to
 * PermixtaConverter and passes that same function into every registration: 46 clientbound packet
 * classes, 18 serverbound packet classes and 5 state handlers, each paired with the constructor
 * reference of the class that handles it. Nothing here invokes those constructors; they are only
 * handed to the registry.
 */
package dev.ixvatec.permixta.v12111;

import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.UnsupportedEntrypointException;
import dev.ixvatec.permixta.v12111.clientbound.AddEntityTransformer;
import dev.ixvatec.permixta.v12111.clientbound.BlockDestructionTransformer;
import dev.ixvatec.permixta.v12111.clientbound.BlockEntityDataTransformer;
import dev.ixvatec.permixta.v12111.clientbound.BlockEventTransformer;
import dev.ixvatec.permixta.v12111.clientbound.BlockUpdateTransformer;
import dev.ixvatec.permixta.v12111.clientbound.ChunksBiomesTransformer;
import dev.ixvatec.permixta.v12111.clientbound.ContainerSetContentTransformer;
import dev.ixvatec.permixta.v12111.clientbound.ContainerSetSlotTransformer;
import dev.ixvatec.permixta.v12111.clientbound.DamageEventTransformer;
import dev.ixvatec.permixta.v12111.clientbound.DebugBlockValueTransformer;
import dev.ixvatec.permixta.v12111.clientbound.DebugChunkValueTransformer;
import dev.ixvatec.permixta.v12111.clientbound.EntityPositionSyncTransformer;
import dev.ixvatec.permixta.v12111.clientbound.ExplodeTransformer;
import dev.ixvatec.permixta.v12111.clientbound.ForgetLevelChunkTransformer;
import dev.ixvatec.permixta.v12111.clientbound.GameTestHighlightPosTransformer;
import dev.ixvatec.permixta.v12111.clientbound.HurtAnimationTransformer;
import dev.ixvatec.permixta.v12111.clientbound.InitializeBorderTransformer;
import dev.ixvatec.permixta.v12111.clientbound.LevelChunkWithLightTransformer;
import dev.ixvatec.permixta.v12111.clientbound.LevelEventTransformer;
import dev.ixvatec.permixta.v12111.clientbound.LevelParticlesTransformer;
import dev.ixvatec.permixta.v12111.clientbound.LightUpdateTransformer;
import dev.ixvatec.permixta.v12111.clientbound.LoginTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MapItemDataTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MoveEntityPosRotTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MoveEntityPosTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MoveEntityRotTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MoveMinecartTransformer;
import dev.ixvatec.permixta.v12111.clientbound.MoveVehicleClientboundTransformer;
import dev.ixvatec.permixta.v12111.clientbound.OpenSignEditorTransformer;
import dev.ixvatec.permixta.v12111.clientbound.PlayerLookAtTransformer;
import dev.ixvatec.permixta.v12111.clientbound.PlayerPositionTransformer;
import dev.ixvatec.permixta.v12111.clientbound.PlayerRotationTransformer;
import dev.ixvatec.permixta.v12111.clientbound.RespawnTransformer;
import dev.ixvatec.permixta.v12111.clientbound.RotateHeadTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SectionBlocksUpdateTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetBorderCenterTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetChunkCacheCenterTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetCursorTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetDefaultSpawnPositionTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetEntityDataTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetEntityMotionTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetEquipmentTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SetPlayerInventoryTransformer;
import dev.ixvatec.permixta.v12111.clientbound.SoundTransformer;
import dev.ixvatec.permixta.v12111.clientbound.TeleportEntityTransformer;
import dev.ixvatec.permixta.v12111.clientbound.TrackedWaypointTransformer;
import dev.ixvatec.permixta.v12111.handler.ByteBufChunkPacketHandler;
import dev.ixvatec.permixta.v12111.handler.ConfigurationTaskHandler;
import dev.ixvatec.permixta.v12111.handler.DisplayPacketHandler;
import dev.ixvatec.permixta.v12111.handler.ItemFramePacketHandler;
import dev.ixvatec.permixta.v12111.handler.PaintingPacketHandler;
import dev.ixvatec.permixta.v12111.serverbound.BlockEntityTagQueryTransformer;
import dev.ixvatec.permixta.v12111.serverbound.InteractTransformer;
import dev.ixvatec.permixta.v12111.serverbound.JigsawGenerateTransformer;
import dev.ixvatec.permixta.v12111.serverbound.MovePlayerPosRotTransformer;
import dev.ixvatec.permixta.v12111.serverbound.MovePlayerPosTransformer;
import dev.ixvatec.permixta.v12111.serverbound.MovePlayerRotTransformer;
import dev.ixvatec.permixta.v12111.serverbound.MoveVehicleServerboundTransformer;
import dev.ixvatec.permixta.v12111.serverbound.PickItemFromBlockTransformer;
import dev.ixvatec.permixta.v12111.serverbound.PlayerActionTransformer;
import dev.ixvatec.permixta.v12111.serverbound.PlayerInputTransformer;
import dev.ixvatec.permixta.v12111.serverbound.SetCommandBlockTransformer;
import dev.ixvatec.permixta.v12111.serverbound.SetJigsawBlockTransformer;
import dev.ixvatec.permixta.v12111.serverbound.SetStructureBlockTransformer;
import dev.ixvatec.permixta.v12111.serverbound.SetTestBlockTransformer;
import dev.ixvatec.permixta.v12111.serverbound.SignUpdateTransformer;
import dev.ixvatec.permixta.v12111.serverbound.TestInstanceBlockActionTransformer;
import dev.ixvatec.permixta.v12111.serverbound.UseItemOnTransformer;
import dev.ixvatec.permixta.v12111.serverbound.UseItemTransformer;

import java.util.function.Function;

import net.minecraft.SharedConstants;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.network.protocol.game.ClientboundDebugBlockValuePacket;
import net.minecraft.network.protocol.game.ClientboundDebugChunkValuePacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
import net.minecraft.network.protocol.game.ClientboundGameTestHighlightPosPacket;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundInitializeBorderPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundLightUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundMapItemDataPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundMoveMinecartPacket;
import net.minecraft.network.protocol.game.ClientboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ClientboundOpenSignEditorPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerLookAtPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerRotationPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundRotateHeadPacket;
import net.minecraft.network.protocol.game.ClientboundSectionBlocksUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetBorderCenterPacket;
import net.minecraft.network.protocol.game.ClientboundSetChunkCacheCenterPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.network.protocol.game.ClientboundSetDefaultSpawnPositionPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerInventoryPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTrackedWaypointPacket;
import net.minecraft.network.protocol.game.ServerboundBlockEntityTagQueryPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundJigsawGeneratePacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundMoveVehiclePacket;
import net.minecraft.network.protocol.game.ServerboundPickItemFromBlockPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.network.protocol.game.ServerboundSetCommandBlockPacket;
import net.minecraft.network.protocol.game.ServerboundSetJigsawBlockPacket;
import net.minecraft.network.protocol.game.ServerboundSetStructureBlockPacket;
import net.minecraft.network.protocol.game.ServerboundSetTestBlockPacket;
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundTestInstanceBlockActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.util.Util;

import org.jspecify.annotations.NullMarked;

/// The coordinator class to register right packet transformers.
@NullMarked
public final class TransformerRegistryEntrypoint implements TransformerRegistry.Entrypoint {
	/**
	 * The version check runs in the constructor rather than in register, so an instance exists
	 * only when the version matches. On any other version no object is produced, and no
	 * transformer or handler from this class can be registered.
	 */
	public TransformerRegistryEntrypoint() {
		// Only an exact match with 774 is accepted: a lower or higher number alike, for example
		// 773 or 775, reaches the throw below. The exception is the static INSTANCE, so every
		// rejected construction throws the same object rather than a new one.
		if (SharedConstants.getProtocolVersion() != 774) {
			throw UnsupportedEntrypointException.INSTANCE;
		}
	}
	
	/**
	 * Fills the given registry in one pass. Every registration below receives the single
	 * configFunc created at the top of this method, so all of them look up converters through one
	 * shared cache. Calling register a second time would create a second, independent cache,
	 * because configFunc is a local built anew on each call.
	 */
	@Override
	public void register(TransformerRegistry registry) {
		// Util.memoize caches one result per distinct argument, keyed by the config's equals and
		// hashCode. The first lookup for a given PermixtaConfig runs the PermixtaConverter
		// constructor, and later lookups with an equal config return that same converter. For
		// example, if configFunc is applied 69 times with equal configs, PermixtaConverter is
		// constructed once and all 69 callers get the same object. A config that is not equal to
		// any earlier one gets a fresh converter.
		Function<PermixtaConfig, PermixtaConverter> configFunc = Util.memoize(PermixtaConverter::new);
		
		// Clientbound group. Each row ties one exact packet class, given as a Class object, to the
		// constructor reference of the transformer meant for it, and passes along the shared
		// configFunc. The rows follow alphabetical order of packet name, so a new packet fits at
		// its alphabetical place, which keeps duplicates easy to spot.
		registry.registerTransformer(configFunc, ClientboundAddEntityPacket.class, AddEntityTransformer::new);
		registry.registerTransformer(configFunc, ClientboundBlockDestructionPacket.class, BlockDestructionTransformer::new);
		registry.registerTransformer(configFunc, ClientboundBlockEntityDataPacket.class, BlockEntityDataTransformer::new);
		registry.registerTransformer(configFunc, ClientboundBlockEventPacket.class, BlockEventTransformer::new);
		registry.registerTransformer(configFunc, ClientboundBlockUpdatePacket.class, BlockUpdateTransformer::new);
		registry.registerTransformer(configFunc, ClientboundChunksBiomesPacket.class, ChunksBiomesTransformer::new);
		registry.registerTransformer(configFunc, ClientboundContainerSetContentPacket.class, ContainerSetContentTransformer::new);
		registry.registerTransformer(configFunc, ClientboundContainerSetSlotPacket.class, ContainerSetSlotTransformer::new);
		registry.registerTransformer(configFunc, ClientboundDamageEventPacket.class, DamageEventTransformer::new);
		registry.registerTransformer(configFunc, ClientboundDebugBlockValuePacket.class, DebugBlockValueTransformer::new);
		registry.registerTransformer(configFunc, ClientboundDebugChunkValuePacket.class, DebugChunkValueTransformer::new);
		registry.registerTransformer(configFunc, ClientboundEntityPositionSyncPacket.class, EntityPositionSyncTransformer::new);
		registry.registerTransformer(configFunc, ClientboundExplodePacket.class, ExplodeTransformer::new);
		registry.registerTransformer(configFunc, ClientboundForgetLevelChunkPacket.class, ForgetLevelChunkTransformer::new);
		registry.registerTransformer(configFunc, ClientboundGameTestHighlightPosPacket.class, GameTestHighlightPosTransformer::new);
		registry.registerTransformer(configFunc, ClientboundHurtAnimationPacket.class, HurtAnimationTransformer::new);
		registry.registerTransformer(configFunc, ClientboundInitializeBorderPacket.class, InitializeBorderTransformer::new);
		registry.registerTransformer(configFunc, ClientboundLevelChunkWithLightPacket.class, LevelChunkWithLightTransformer::new);
		registry.registerTransformer(configFunc, ClientboundLevelEventPacket.class, LevelEventTransformer::new);
		registry.registerTransformer(configFunc, ClientboundLevelParticlesPacket.class, LevelParticlesTransformer::new);
		registry.registerTransformer(configFunc, ClientboundLightUpdatePacket.class, LightUpdateTransformer::new);
		registry.registerTransformer(configFunc, ClientboundLoginPacket.class, LoginTransformer::new);
		registry.registerTransformer(configFunc, ClientboundMapItemDataPacket.class, MapItemDataTransformer::new);
		// The outer ClientboundMoveEntityPacket class is not registered here. Its three nested
		// variants, PosRot, Pos and Rot, are each passed as a separate class with its own
		// transformer. A further nested variant would therefore need its own row here to be given
		// a transformer of its own.
		registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.PosRot.class, MoveEntityPosRotTransformer::new);
		registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.Pos.class, MoveEntityPosTransformer::new);
		registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.Rot.class, MoveEntityRotTransformer::new);
		registry.registerTransformer(configFunc, ClientboundMoveMinecartPacket.class, MoveMinecartTransformer::new);
		// The same packet name exists in both directions. The clientbound and serverbound
		// MoveVehicle packets are distinct classes and get distinct transformers:
		// MoveVehicleClientboundTransformer here, and MoveVehicleServerboundTransformer in the
		// serverbound group.
		registry.registerTransformer(configFunc, ClientboundMoveVehiclePacket.class, MoveVehicleClientboundTransformer::new);
		registry.registerTransformer(configFunc, ClientboundOpenSignEditorPacket.class, OpenSignEditorTransformer::new);
		registry.registerTransformer(configFunc, ClientboundPlayerLookAtPacket.class, PlayerLookAtTransformer::new);
		registry.registerTransformer(configFunc, ClientboundPlayerPositionPacket.class, PlayerPositionTransformer::new);
		registry.registerTransformer(configFunc, ClientboundPlayerRotationPacket.class, PlayerRotationTransformer::new);
		registry.registerTransformer(configFunc, ClientboundRespawnPacket.class, RespawnTransformer::new);
		registry.registerTransformer(configFunc, ClientboundRotateHeadPacket.class, RotateHeadTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSectionBlocksUpdatePacket.class, SectionBlocksUpdateTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetBorderCenterPacket.class, SetBorderCenterTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetChunkCacheCenterPacket.class, SetChunkCacheCenterTransformer::new);
		// ClientboundSetCursorItemPacket is paired with SetCursorTransformer. The transformer's
		// name drops the word Item, so search by packet class when locating this row.
		registry.registerTransformer(configFunc, ClientboundSetCursorItemPacket.class, SetCursorTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetDefaultSpawnPositionPacket.class, SetDefaultSpawnPositionTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetEntityDataPacket.class, SetEntityDataTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetEntityMotionPacket.class, SetEntityMotionTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetEquipmentPacket.class, SetEquipmentTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSetPlayerInventoryPacket.class, SetPlayerInventoryTransformer::new);
		registry.registerTransformer(configFunc, ClientboundSoundPacket.class, SoundTransformer::new);
		registry.registerTransformer(configFunc, ClientboundTeleportEntityPacket.class, TeleportEntityTransformer::new);
		registry.registerTransformer(configFunc, ClientboundTrackedWaypointPacket.class, TrackedWaypointTransformer::new);
		
		// Serverbound group. These rows use the same registerTransformer method and the same
		// configFunc as the clientbound rows. Direction is carried only by the packet class passed
		// in, not by any separate argument, so registering a serverbound packet under a
		// clientbound transformer would not be caught here.
		registry.registerTransformer(configFunc, ServerboundBlockEntityTagQueryPacket.class, BlockEntityTagQueryTransformer::new);
		registry.registerTransformer(configFunc, ServerboundInteractPacket.class, InteractTransformer::new);
		registry.registerTransformer(configFunc, ServerboundJigsawGeneratePacket.class, JigsawGenerateTransformer::new);
		// As with the clientbound move packets, ServerboundMovePlayerPacket is registered through
		// its nested PosRot, Pos and Rot classes, each with its own transformer, rather than
		// through the outer class.
		registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.PosRot.class, MovePlayerPosRotTransformer::new);
		registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.Pos.class, MovePlayerPosTransformer::new);
		registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.Rot.class, MovePlayerRotTransformer::new);
		registry.registerTransformer(configFunc, ServerboundMoveVehiclePacket.class, MoveVehicleServerboundTransformer::new);
		registry.registerTransformer(configFunc, ServerboundPickItemFromBlockPacket.class, PickItemFromBlockTransformer::new);
		registry.registerTransformer(configFunc, ServerboundPlayerActionPacket.class, PlayerActionTransformer::new);
		registry.registerTransformer(configFunc, ServerboundPlayerInputPacket.class, PlayerInputTransformer::new);
		registry.registerTransformer(configFunc, ServerboundSetCommandBlockPacket.class, SetCommandBlockTransformer::new);
		registry.registerTransformer(configFunc, ServerboundSetJigsawBlockPacket.class, SetJigsawBlockTransformer::new);
		registry.registerTransformer(configFunc, ServerboundSetStructureBlockPacket.class, SetStructureBlockTransformer::new);
		registry.registerTransformer(configFunc, ServerboundSetTestBlockPacket.class, SetTestBlockTransformer::new);
		registry.registerTransformer(configFunc, ServerboundSignUpdatePacket.class, SignUpdateTransformer::new);
		registry.registerTransformer(configFunc, ServerboundTestInstanceBlockActionPacket.class, TestInstanceBlockActionTransformer::new);
		registry.registerTransformer(configFunc, ServerboundUseItemOnPacket.class, UseItemOnTransformer::new);
		// The last serverbound row. Adding a serverbound packet means importing both its packet
		// class and its transformer and adding a row in alphabetical position within this group.
		registry.registerTransformer(configFunc, ServerboundUseItemPacket.class, UseItemTransformer::new);
		
		// State handlers take no packet class. registerStateHandler receives only the shared
		// configFunc and a constructor reference, so nothing in this file ties a handler to a
		// particular packet type. These handlers draw on the same memoized converter cache as the
		// transformers above, so an equal config gives them the very converter the transformers
		// receive.
		registry.registerStateHandler(configFunc, ByteBufChunkPacketHandler::new);
		registry.registerStateHandler(configFunc, ConfigurationTaskHandler::new);
		registry.registerStateHandler(configFunc, DisplayPacketHandler::new);
		registry.registerStateHandler(configFunc, ItemFramePacketHandler::new);
		registry.registerStateHandler(configFunc, PaintingPacketHandler::new);
	}
}
