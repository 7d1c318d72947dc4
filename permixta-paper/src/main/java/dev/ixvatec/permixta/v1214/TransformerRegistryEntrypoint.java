/*
 * Registers packet transformers and state handlers for one specific game protocol number with a
 * Permixta transformer registry. The constructor acts as a version gate and fails before any
 * registration can happen when the running server reports a different protocol number. register
 * builds one memoized function from PermixtaConfig to PermixtaConverter and passes that same
 * function to every transformer and handler registration, so all of them draw converters from one
 * shared cache. Each transformer line binds one concrete clientbound or serverbound game packet
 * class to a constructor reference, and the registry decides when those constructors run.
 */
package dev.ixvatec.permixta.v1214;

import dev.ixvatec.permixta.transformers.TransformerRegistry;
import dev.ixvatec.permixta.util.PermixtaConfig;
import dev.ixvatec.permixta.util.UnsupportedEntrypointException;
import dev.ixvatec.permixta.v1214.clientbound.AddEntityTransformer;
import dev.ixvatec.permixta.v1214.clientbound.AddExperienceOrbTransformer;
import dev.ixvatec.permixta.v1214.clientbound.BlockDestructionTransformer;
import dev.ixvatec.permixta.v1214.clientbound.BlockEntityDataTransformer;
import dev.ixvatec.permixta.v1214.clientbound.BlockEventTransformer;
import dev.ixvatec.permixta.v1214.clientbound.BlockUpdateTransformer;
import dev.ixvatec.permixta.v1214.clientbound.ChunksBiomesTransformer;
import dev.ixvatec.permixta.v1214.clientbound.ContainerSetContentTransformer;
import dev.ixvatec.permixta.v1214.clientbound.ContainerSetSlotTransformer;
import dev.ixvatec.permixta.v1214.clientbound.DamageEventTransformer;
import dev.ixvatec.permixta.v1214.clientbound.EntityPositionSyncTransformer;
import dev.ixvatec.permixta.v1214.clientbound.ExplodeTransformer;
import dev.ixvatec.permixta.v1214.clientbound.ForgetLevelChunkTransformer;
import dev.ixvatec.permixta.v1214.clientbound.HurtAnimationTransformer;
import dev.ixvatec.permixta.v1214.clientbound.InitializeBorderTransformer;
import dev.ixvatec.permixta.v1214.clientbound.LevelChunkWithLightTransformer;
import dev.ixvatec.permixta.v1214.clientbound.LevelEventTransformer;
import dev.ixvatec.permixta.v1214.clientbound.LevelParticlesTransformer;
import dev.ixvatec.permixta.v1214.clientbound.LightUpdateTransformer;
import dev.ixvatec.permixta.v1214.clientbound.LoginTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MapItemDataTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MoveEntityPosRotTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MoveEntityPosTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MoveEntityRotTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MoveMinecartTransformer;
import dev.ixvatec.permixta.v1214.clientbound.MoveVehicleClientboundTransformer;
import dev.ixvatec.permixta.v1214.clientbound.OpenSignEditorTransformer;
import dev.ixvatec.permixta.v1214.clientbound.PlayerLookAtTransformer;
import dev.ixvatec.permixta.v1214.clientbound.PlayerPositionTransformer;
import dev.ixvatec.permixta.v1214.clientbound.PlayerRotationTransformer;
import dev.ixvatec.permixta.v1214.clientbound.RespawnTransformer;
import dev.ixvatec.permixta.v1214.clientbound.RotateHeadTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SectionBlocksUpdateTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetBorderCenterTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetChunkCacheCenterTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetCursorTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetDefaultSpawnPositionTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetEntityDataTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetEntityMotionTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetEquipmentTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SetPlayerInventoryTransformer;
import dev.ixvatec.permixta.v1214.clientbound.SoundTransformer;
import dev.ixvatec.permixta.v1214.clientbound.TeleportEntityTransformer;
import dev.ixvatec.permixta.v1214.handler.ConfigurationTaskHandler;
import dev.ixvatec.permixta.v1214.handler.PaintingPacketHandler;
import dev.ixvatec.permixta.v1214.serverbound.BlockEntityTagQueryTransformer;
import dev.ixvatec.permixta.v1214.serverbound.InteractTransformer;
import dev.ixvatec.permixta.v1214.serverbound.JigsawGenerateTransformer;
import dev.ixvatec.permixta.v1214.serverbound.MovePlayerPosRotTransformer;
import dev.ixvatec.permixta.v1214.serverbound.MovePlayerPosTransformer;
import dev.ixvatec.permixta.v1214.serverbound.MovePlayerRotTransformer;
import dev.ixvatec.permixta.v1214.serverbound.MoveVehicleServerboundTransformer;
import dev.ixvatec.permixta.v1214.serverbound.PickItemFromBlockTransformer;
import dev.ixvatec.permixta.v1214.serverbound.PlayerActionTransformer;
import dev.ixvatec.permixta.v1214.serverbound.PlayerInputTransformer;
import dev.ixvatec.permixta.v1214.serverbound.SetCommandBlockTransformer;
import dev.ixvatec.permixta.v1214.serverbound.SetJigsawBlockTransformer;
import dev.ixvatec.permixta.v1214.serverbound.SetStructureBlockTransformer;
import dev.ixvatec.permixta.v1214.serverbound.SignUpdateTransformer;
import dev.ixvatec.permixta.v1214.serverbound.UseItemOnTransformer;
import dev.ixvatec.permixta.v1214.serverbound.UseItemTransformer;

import java.util.function.Function;

import net.minecraft.SharedConstants;
import net.minecraft.Util;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundAddExperienceOrbPacket;
import net.minecraft.network.protocol.game.ClientboundBlockDestructionPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEventPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundChunksBiomesPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.network.protocol.game.ClientboundEntityPositionSyncPacket;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundForgetLevelChunkPacket;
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
import net.minecraft.network.protocol.game.ServerboundSignUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;

import org.jspecify.annotations.NullMarked;

/**
 * With JSpecify's NullMarked, unannotated types in this class, such as the registry parameter of
 * register, are to be read as non-null, so a null registry is outside the contract rather than a
 * handled case.
 */
@NullMarked
public final class TransformerRegistryEntrypoint implements TransformerRegistry.Entrypoint {
    /**
     * Construction doubles as the compatibility check. Because the guard throws from the
     * constructor, no instance exists on a mismatched server, so register can never be called on
     * an instance there.
     */
    public TransformerRegistryEntrypoint() {
        // The comparison is exact equality against a single protocol number, so any other value,
        // lower or higher, is rejected. Supporting another number means another entrypoint or a
        // change here, since every registration below names this package's transformers and these
        // packet classes. The thrown exception is a shared static instance, not a new object per
        // failure.
        if (SharedConstants.getProtocolVersion() != 769) throw UnsupportedEntrypointException.INSTANCE;
    }

    /**
     * Runs in a fixed sequence: first the converter cache, then all packet transformers, then the
     * state handlers. Util.memoize wraps PermixtaConverter's constructor so a converter is built
     * once per distinct config, used as a map key, and reused on later lookups. For example, two
     * transformers asking with equal configs get the same converter object. Because configFunc is
     * a local, each call to register creates a fresh cache, so two calls would give two
     * independent caches.
     */
    @Override
    public void register(final TransformerRegistry registry) {
        // Build a cache that allows us to reuse Permixta Converters.
        final Function<PermixtaConfig, PermixtaConverter> configFunc = Util.memoize(PermixtaConverter::new);
        // Transformers
        registry.registerTransformer(configFunc, ClientboundAddEntityPacket.class, AddEntityTransformer::new);
        // Follows the same shape as the line above: the shared config function, the exact packet
        // class to match, and a constructor reference that is not called here. When that
        // constructor runs, and with which arguments, is decided inside registerTransformer.
        registry.registerTransformer(configFunc, ClientboundAddExperienceOrbPacket.class, AddExperienceOrbTransformer::new);
        registry.registerTransformer(configFunc, ClientboundBlockDestructionPacket.class, BlockDestructionTransformer::new);
        registry.registerTransformer(configFunc, ClientboundBlockEntityDataPacket.class, BlockEntityDataTransformer::new);
        registry.registerTransformer(configFunc, ClientboundBlockEventPacket.class, BlockEventTransformer::new);
        registry.registerTransformer(configFunc, ClientboundBlockUpdatePacket.class, BlockUpdateTransformer::new);
        registry.registerTransformer(configFunc, ClientboundChunksBiomesPacket.class, ChunksBiomesTransformer::new);
        registry.registerTransformer(configFunc, ClientboundContainerSetContentPacket.class, ContainerSetContentTransformer::new);
        registry.registerTransformer(configFunc, ClientboundContainerSetSlotPacket.class, ContainerSetSlotTransformer::new);
        registry.registerTransformer(configFunc, ClientboundDamageEventPacket.class, DamageEventTransformer::new);
        registry.registerTransformer(configFunc, ClientboundEntityPositionSyncPacket.class, EntityPositionSyncTransformer::new);
        registry.registerTransformer(configFunc, ClientboundExplodePacket.class, ExplodeTransformer::new);
        registry.registerTransformer(configFunc, ClientboundForgetLevelChunkPacket.class, ForgetLevelChunkTransformer::new);
        registry.registerTransformer(configFunc, ClientboundHurtAnimationPacket.class, HurtAnimationTransformer::new);
        registry.registerTransformer(configFunc, ClientboundInitializeBorderPacket.class, InitializeBorderTransformer::new);
        // Packets that carry related data, like this one, the standalone light update and the
        // biome packet, are still registered one by one. Each class gets only the transformer
        // named on its own line.
        registry.registerTransformer(configFunc, ClientboundLevelChunkWithLightPacket.class, LevelChunkWithLightTransformer::new);
        registry.registerTransformer(configFunc, ClientboundLevelEventPacket.class, LevelEventTransformer::new);
        registry.registerTransformer(configFunc, ClientboundLevelParticlesPacket.class, LevelParticlesTransformer::new);
        registry.registerTransformer(configFunc, ClientboundLightUpdatePacket.class, LightUpdateTransformer::new);
        registry.registerTransformer(configFunc, ClientboundLoginPacket.class, LoginTransformer::new);
        registry.registerTransformer(configFunc, ClientboundMapItemDataPacket.class, MapItemDataTransformer::new);
        // ClientboundMoveEntityPacket itself is not registered. Its PosRot, Pos and Rot nested
        // classes each get their own line and transformer, so the registry sees three separate
        // packet types. Any move-entity variant not among these gets no transformer from this
        // entrypoint.
        registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.PosRot.class, MoveEntityPosRotTransformer::new);
        registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.Pos.class, MoveEntityPosTransformer::new);
        registry.registerTransformer(configFunc, ClientboundMoveEntityPacket.Rot.class, MoveEntityRotTransformer::new);
        // Minecart and vehicle movement use their own packet classes, distinct from the entity
        // move packets above. They need separate entries even though all of them describe motion.
        registry.registerTransformer(configFunc, ClientboundMoveMinecartPacket.class, MoveMinecartTransformer::new);
        registry.registerTransformer(configFunc, ClientboundMoveVehiclePacket.class, MoveVehicleClientboundTransformer::new);
        registry.registerTransformer(configFunc, ClientboundOpenSignEditorPacket.class, OpenSignEditorTransformer::new);
        registry.registerTransformer(configFunc, ClientboundPlayerLookAtPacket.class, PlayerLookAtTransformer::new);
        // PlayerPosition and PlayerRotation are separate packet classes with separate
        // transformers. A change to how one is transformed does not reach the other through this
        // registration.
        registry.registerTransformer(configFunc, ClientboundPlayerPositionPacket.class, PlayerPositionTransformer::new);
        registry.registerTransformer(configFunc, ClientboundPlayerRotationPacket.class, PlayerRotationTransformer::new);
        registry.registerTransformer(configFunc, ClientboundRespawnPacket.class, RespawnTransformer::new);
        registry.registerTransformer(configFunc, ClientboundRotateHeadPacket.class, RotateHeadTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSectionBlocksUpdatePacket.class, SectionBlocksUpdateTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetBorderCenterPacket.class, SetBorderCenterTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetChunkCacheCenterPacket.class, SetChunkCacheCenterTransformer::new);
        // The class literal, not the transformer's name, decides the match: SetCursorTransformer
        // is bound to ClientboundSetCursorItemPacket.
        registry.registerTransformer(configFunc, ClientboundSetCursorItemPacket.class, SetCursorTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetDefaultSpawnPositionPacket.class, SetDefaultSpawnPositionTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetEntityDataPacket.class, SetEntityDataTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetEntityMotionPacket.class, SetEntityMotionTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetEquipmentPacket.class, SetEquipmentTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSetPlayerInventoryPacket.class, SetPlayerInventoryTransformer::new);
        registry.registerTransformer(configFunc, ClientboundSoundPacket.class, SoundTransformer::new);
        // Last clientbound entry. The lines are ordered by packet class name. Nothing in this
        // method depends on that order, but it makes a missing or duplicated packet easier to spot
        // when editing.
        registry.registerTransformer(configFunc, ClientboundTeleportEntityPacket.class, TeleportEntityTransformer::new);
        // Serverbound packets go through the same registry call and the same configFunc as the
        // clientbound ones. A given config therefore yields one converter shared by transformers
        // in both directions.
        registry.registerTransformer(configFunc, ServerboundBlockEntityTagQueryPacket.class, BlockEntityTagQueryTransformer::new);
        registry.registerTransformer(configFunc, ServerboundInteractPacket.class, InteractTransformer::new);
        registry.registerTransformer(configFunc, ServerboundJigsawGeneratePacket.class, JigsawGenerateTransformer::new);
        // Only the PosRot, Pos and Rot nested classes of ServerboundMovePlayerPacket are listed,
        // each with its own transformer. A player-move packet of any other class gets no
        // transformer from this entrypoint.
        registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.PosRot.class, MovePlayerPosRotTransformer::new);
        registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.Pos.class, MovePlayerPosTransformer::new);
        registry.registerTransformer(configFunc, ServerboundMovePlayerPacket.Rot.class, MovePlayerRotTransformer::new);
        // Vehicle movement exists as two distinct classes, one per direction. That is why
        // MoveVehicleClientboundTransformer is registered above and this serverbound counterpart
        // is registered separately.
        registry.registerTransformer(configFunc, ServerboundMoveVehiclePacket.class, MoveVehicleServerboundTransformer::new);
        registry.registerTransformer(configFunc, ServerboundPickItemFromBlockPacket.class, PickItemFromBlockTransformer::new);
        registry.registerTransformer(configFunc, ServerboundPlayerActionPacket.class, PlayerActionTransformer::new);
        registry.registerTransformer(configFunc, ServerboundPlayerInputPacket.class, PlayerInputTransformer::new);
        registry.registerTransformer(configFunc, ServerboundSetCommandBlockPacket.class, SetCommandBlockTransformer::new);
        registry.registerTransformer(configFunc, ServerboundSetJigsawBlockPacket.class, SetJigsawBlockTransformer::new);
        registry.registerTransformer(configFunc, ServerboundSetStructureBlockPacket.class, SetStructureBlockTransformer::new);
        registry.registerTransformer(configFunc, ServerboundSignUpdatePacket.class, SignUpdateTransformer::new);
        registry.registerTransformer(configFunc, ServerboundUseItemOnPacket.class, UseItemOnTransformer::new);
        // Final transformer. A packet class missing from this list gets no transformer from this
        // entrypoint, so covering a new packet means adding a line with its class literal and
        // transformer constructor.
        registry.registerTransformer(configFunc, ServerboundUseItemPacket.class, UseItemTransformer::new);
        // Handlers
        registry.registerStateHandler(configFunc, ConfigurationTaskHandler::new);
        // State handlers are registered with only the config function and a constructor, with no
        // packet class, so this call does not tie them to a single packet type. Like the
        // transformers, they receive the same configFunc and therefore share the converter cache.
        registry.registerStateHandler(configFunc, PaintingPacketHandler::new);
    }
}
